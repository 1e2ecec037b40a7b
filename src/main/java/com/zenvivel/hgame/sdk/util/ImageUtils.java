/*
 * Decodes an image file at a reduced size to save memory: it reads the bounds first, then decodes
 * once with the chosen sample size.
 */
package com.zenvivel.hgame.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

	/** Decodes the file, sampled down by powers of two while it stays at least reqWidth by reqHeight. */
	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Example: a 1000x800 file with 200x200 requested tries 2 (500x400) and 4 (250x200), stops
		// at 8 (125x100), and decodes at sample size 4.
		while (options.outWidth / (sampleSize * 2) >= reqWidth
				&& options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
