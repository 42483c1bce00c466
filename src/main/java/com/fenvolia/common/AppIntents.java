package com.fenvolia.common;

import android.content.Intent;
import android.net.Uri;

public class AppIntents {
    /**
     * Opens the app's store page, so it works whether or not the app is installed.
     */
    public static Intent forPackage(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }
}
