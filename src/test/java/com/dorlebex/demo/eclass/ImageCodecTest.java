/*
 * Checks that ImageCodec round-trips a bitmap through Base64 text and that decoding also stores
 * that text: in the app cache when external storage is removed, under Pictures/IMG when it is
 * mounted; a null bitmap encodes to null.
 */
package com.dorlebex.demo.eclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageCodecTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bitmapSurvivesBase64AndTheTextIsSavedToTheCache() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        String text = ImageCodec.encodeBitmapToBase64(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));

        Bitmap back = ImageCodec.decodeBase64ToBitmap(text, context);

        assertEquals(40, back.getWidth());
        assertEquals(30, back.getHeight());
        File[] saved = context.getCacheDir().listFiles((dir, name) -> name.startsWith("IMG_") && name.endsWith(".txt"));
        // Exactly one IMG_*.txt file is expected, holding the same text that was decoded.
        assertEquals(1, saved.length);
        assertEquals(text, new String(java.nio.file.Files.readAllBytes(saved[0].toPath())));
    }

    @Test
    public void mountedStorageKeepsTheTextUnderPicturesImg() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ImageCodec.decodeBase64ToBitmap(ImageCodec.encodeBitmapToBase64(
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)), context);

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IMG");
        // One entry means the single decode wrote one file there.
        assertEquals(1, dir.list().length);
    }

    @Test
    public void nullBitmapGivesNull() {
        assertNull(ImageCodec.encodeBitmapToBase64(null));
    }
}
