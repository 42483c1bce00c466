/*
 * Robolectric tests for loading local images through ImageManager and copying picked content with
 * FileCopier. Each test writes a blank PNG of a chosen size into the cache directory, then checks
 * full-size and fitted loading, icon and URI helpers, null results for missing or null input, and
 * copying with error reporting.
 */
package com.fenvolia.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.fenvolia.common.FileCopier;
import com.fenvolia.common.UtilFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Always writes to the same file name, so each call overwrites the previous picture.
     */
    private File writePng(int width, int height) throws IOException {
        File file = new File(context.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void loadsALocalImageScaledToFit() throws IOException {
        File file = writePng(40, 20);
        Bitmap full = ImageManager.getImage(context, file.getAbsolutePath());
        assertEquals(40, full.getWidth());
        Bitmap scaled = ImageManager.getImage(context, Uri.fromFile(file).toString(), 10, 10);
        assertEquals(10, scaled.getWidth());
        assertEquals(5, scaled.getHeight());
        assertNotNull(ImageManager.getIcon(context, file.getAbsolutePath(), 10, 10));
        assertEquals(Uri.fromFile(file), ImageManager.getImageLocalDataUri(context, file.getAbsolutePath()));
        // A missing file and a null path both give null instead of throwing.
        assertNull(ImageManager.getImage(context, new File(file.getParent(), "none.png").getAbsolutePath()));
        assertNull(ImageManager.getImage(context, null));
    }

    @Test
    public void copiesPickedContentToALocalFile() throws IOException {
        File file = writePng(4, 4);
        List<IOException> errors = new ArrayList<>();
        // The copy is checked only by byte length against the source.
        String copy = FileCopier.copyToLocalFile(context, Uri.fromFile(file), "icon.png", errors::add);
        assertEquals(file.length(), new File(copy).length());
        // A missing source returns null and hands exactly one IOException to the callback instead
        // of throwing.
        assertNull(FileCopier.copyToLocalFile(context, Uri.fromFile(new File(file.getParent(), "none.png")), "x.png", errors::add));
        assertEquals(1, errors.size());

        assertEquals(file.getAbsolutePath(), UtilFile.getTaskerPathFromUri(context, Uri.fromFile(file).toString()));
        assertEquals("/plain/path.png", FileCopier.fixFilePathNonNull("/plain/path.png"));
    }
}
