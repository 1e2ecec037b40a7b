/*
 * Small helpers shared by the SDK: the saved new-game and micro-client download state read from
 * HGamePreferences, network type names, icon scaling, the pay-method report, and escaping of text
 * placed inside a single-quoted script string.
 */
package com.zenvivel.hgame.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.zenvivel.hgame.sdk.config.HGamePreferences;
import com.zenvivel.hgame.sdk.plugin.HGamePayPlugin;

public class CommonUtils {

	/** The URL the game view loads for url. */
	public static String getRealUrl(Context context, String url) {
		return url;
	}

	/** Whether id differs from the new game saved last time. */
	public static boolean checkShouldShowNewGame(Context context, String id) {
		// TextUtils.equals treats two nulls as equal, so with nothing saved a non-null id returns
		// true and a null id returns false.
		return !TextUtils.equals(id,
				HGamePreferences.initialize(context).getString(Const.LAST_NEW_GAME_ID, null));
	}

	public static void saveLastNewGame(Context context, String id, String url) {
		// commit writes synchronously, so a check made right after sees the new id; the id and the
		// URL are saved together.
		HGamePreferences.initialize(context).edit().putString(Const.LAST_NEW_GAME_ID, id)
				.putString(Const.LAST_NEW_GAME_URL, url).commit();
	}

	/** "wifi", "wwan" for mobile data, or "unknown". */
	public static String getType(NetworkInfo info) {
		// info must not be null; any other network type, such as ethernet, gives unknown.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return "wwan";
		}
		return "unknown";
	}

	/** The icon scaled to width by height; a null icon passes through. */
	public static Bitmap createScaleIconBitmap(Bitmap icon, int width, int height) {
		if (icon == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(icon, width, height, true);
	}

	/** JSON of the pay methods and whether each can be used. */
	public static String getCurrentImplPay() {
		return HGamePayPlugin.checkPay();
	}

	/** The last micro-client download's status, "" before any. */
	public static String getLastUpdateStatus(Context context) {
		return HGamePreferences.initialize(context).getString(Const.UPDATE_MC_DOWNLOAD_STATUS, "");
	}

	public static String getLastUpdateLocalFilePath(Context context) {
		return HGamePreferences.initialize(context).getString(Const.UPDATE_MC_DOWNLOAD_LOCAL_FILE, null);
	}

	/** Escapes text for a single-quoted script string, so that the page gets it unchanged. */
	public static String escapeJsString(String text) {
		// Backslashes are doubled before quotes are escaped, because the reverse order would
		// double the backslash just added for each quote. For example, it's becomes it\'s and a\b
		// becomes a\\b.
		return text.replace("\\", "\\\\").replace("'", "\\'");
	}
}
