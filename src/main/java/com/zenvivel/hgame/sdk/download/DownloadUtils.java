/*
 * Picks the cache folder where downloads are saved.
 */
package com.zenvivel.hgame.sdk.download;

import android.content.Context;

import java.io.File;

public class DownloadUtils {

	/** The folder downloads go to, ending in a separator: external cache, else internal. */
	public static String getLocalPathRoot(Context context) {
		File root = context.getExternalCacheDir();
		if (root == null) {
			root = context.getCacheDir();
		}
		// Example: a cache folder /x/cache gives "/x/cache/" on Android, so a file name can be
		// appended directly.
		return root.getPath() + File.separator;
	}
}
