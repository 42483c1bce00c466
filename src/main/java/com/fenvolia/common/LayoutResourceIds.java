/*
 * Four int resource id constants; as compile-time constants they are copied into the code that
 * reads them.
 */
package com.fenvolia.common;

public final class LayoutResourceIds {
    public static final int resourceIdA = 2131558403;
    public static final int resourceIdB = 2131558406;
    public static final int resourceIdC = 2131558407;
    public static final int resourceIdD = 2131558408;
}
