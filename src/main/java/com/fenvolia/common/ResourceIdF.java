/*
 * A single int resource id constant, inlined at each use.
 */
package com.fenvolia.common;

public final class ResourceIdF {
    public static final int resourceId = 2131820552;
}
