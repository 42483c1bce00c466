/*
 * The three outcomes of a licence check; LicenseResult takes one.
 */
package com.fenvolia.common.license;

public enum UnlockStatusResult {
    Licensed, Unlicensed, CantCheck
}
