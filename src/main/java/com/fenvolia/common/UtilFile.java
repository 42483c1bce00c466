package com.fenvolia.common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

public class UtilFile {
    /**
     * The plain file path behind a file: or content: URI (a primary-storage document, or a media
     * store item), or null when there is none.
     */
    public static String getTaskerPathFromUri(Context context, String uriString) {
        Uri uri = Uri.parse(uriString);
        if ("file".equals(uri.getScheme())) return uri.getPath();
        if (!"content".equals(uri.getScheme())) return null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String[] parts = DocumentsContract.getDocumentId(uri).split(":", 2);
            if (parts.length == 2 && "primary".equalsIgnoreCase(parts[0])) {
                return new File(ExternalStorage.getExternalStorageDirectory(), parts[1]).getAbsolutePath();
            }
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (RuntimeException e) {
            // no data column: no path
        }
        return null;
    }

    // A local copy of content behind a content: URI; any other path as it is.
    public static String getLocalFilePath(String path) {
        Uri uri = Uri.parse(path);
        if (!"content".equals(uri.getScheme())) return path;
        String name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "file";
        String copy = FileCopier.copyToLocalFile(AppContext.getContext(), uri, name, null);
        return copy != null ? copy : path;
    }
}
