package com.fenvolia.common;

import android.os.Environment;

import java.io.File;

public final class ExternalStorage {
    private static final File externalStorageDirectory;

    static {
        // This is read once at class load, so a later change to the storage path is not seen.
        File directory = Environment.getExternalStorageDirectory();
        l4.k_2.e(directory, "<clinit>");
        externalStorageDirectory = directory;
    }

    public static final void ensureDirectory(File file) {
        l4.k_2.f(file, "<this>");
        // Any existing path, even a plain file, is left alone. The result of mkdirs is not
        // checked.
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static final File getExternalStorageDirectory() {
        return externalStorageDirectory;
    }
}
