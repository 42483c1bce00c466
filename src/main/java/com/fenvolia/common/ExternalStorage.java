/*
 * Reads the external storage root once, when the class loads, and creates directories on demand.
 */
package com.fenvolia.common;

import kotlin.jvm.internal.Intrinsics;

import android.os.Environment;

import java.io.File;

public final class ExternalStorage {
    private static final File externalStorageDirectory;

    static {
        File directory = Environment.getExternalStorageDirectory();
        Intrinsics.checkNotNullExpressionValue(directory, "<clinit>");
        externalStorageDirectory = directory;
    }

    /**
     * Calls mkdirs, which also creates missing parent directories, but only when nothing exists at
     * the path yet.
     */
    public static final void ensureDirectory(File file) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static final File getExternalStorageDirectory() {
        return externalStorageDirectory;
    }
}
