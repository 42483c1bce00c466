package com.fenvolia.common8;

import android.os.Build;

public class AndroidVersion {
    public static boolean isAtLeast(int api) {
        return Build.VERSION.SDK_INT >= api;
    }

    public static boolean isBelow(int api) {
        return Build.VERSION.SDK_INT < api;
    }
}
