/*
 * Converts bitmaps to and from Base64 text. Encoding compresses the bitmap to JPEG at quality 100,
 * retries at quality 50 when Base64 encoding runs out of memory, and returns null after any other
 * failure. Decoding also writes the Base64 text to a timestamped .txt file, under Pictures/IMG
 * when external storage is mounted or in the app's cache dir otherwise. It then decodes the bytes,
 * and falls back to the app icon when memory runs out.
 */
package com.dorlebex.demo.eclass;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.myphotomusicplayer.playmusiconline.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public final class ImageCodec {

	/**
	 * Each decode call overwrites this, so it holds the context from the most recent call.
	 */
	private static Context appContext;

    public static String encodeBitmapToBase64(Bitmap imageBitmap) {
        String imageString = null;
        try {
        	ByteArrayOutputStream bStream = new ByteArrayOutputStream();
	        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bStream);
	        byte[] bytes = bStream.toByteArray();
	        try {
	        	// A garbage collection is requested before the Base64 copy, which needs about 4/3
	        	// of the JPEG size as text, e.g. 300,000 bytes become 400,000 characters plus the
	        	// line breaks that DEFAULT adds.
	        	System.gc();
	        	imageString = Base64.encodeToString(bytes, Base64.DEFAULT);
	        } catch (Exception e) {
	        	e.printStackTrace();
			} catch (OutOfMemoryError e) {
				ByteArrayOutputStream bStream1 = new ByteArrayOutputStream();
				imageBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bStream1);
				bytes = bStream1.toByteArray();
	        	imageString = Base64.encodeToString(bytes, Base64.DEFAULT);
	        	Log.e("EWN", "Out of memory error catched");
			}
        } catch (Exception e) {
        	e.printStackTrace();
		}
        return imageString;
    }

    public static Bitmap decodeBase64ToBitmap(String imageString, Context c) {
        // Invalid Base64 throws IllegalArgumentException here, before any file is written, and the
        // caller receives it.
        byte[] bytes = Base64.decode(imageString, Base64.DEFAULT);
        appContext = c;
        //store the string version of image into a file
    	File mediaStorageDir = null;

        Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    	if (isSDPresent) {
    	    mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
    	        Environment.DIRECTORY_PICTURES),
    	    		"IMG");
    	    // A failed mkdirs is ignored; the write below then fails with FileNotFoundException,
    	    // which is logged, and decoding still goes ahead.
    	    if (! mediaStorageDir.exists()){
    	        if (! mediaStorageDir.mkdirs()){
    	        }
    	    }
    	} else {
    		mediaStorageDir = new File(c.getCacheDir(), "");
    	}

        int photoID = 0;
        int max = 1000;
        int min = 0;
        int range = max - min + 1;
        // nextInt(1001) gives 0 to 1000 inclusive; it is appended right after the yyyyMMdd_HHmmss
        // stamp with no separator, so two calls in the same second share a name only when the
        // numbers also match.
        photoID = photoID + (new Random().nextInt(range) + min);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String mImageName="IMG_"+ timeStamp + photoID + ".txt";
        File croppedImageFile = new File(mediaStorageDir, mImageName);
    	FileOutputStream fos = null;
    	try {
			fos = new FileOutputStream(croppedImageFile);
			// getBytes uses the platform default charset, which is enough here because Base64 text
			// is plain ASCII.
			fos.write(imageString.getBytes());
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    	croppedImageFile.getPath();
    	Bitmap bitmap = null;
    	try {
    		// decodeByteArray returns null when the bytes are not a supported image, so the caller
    		// can receive null.
    		bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    	} catch (OutOfMemoryError e) {
    		e.printStackTrace();
			// Under memory pressure the app icon is decoded from its raw resource stream and
			// returned in place of the requested image.
			Resources res = c.getResources();
			InputStream is = res.openRawResource(R.drawable.appicon);
			bitmap = BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
        return bitmap;
    }

}
