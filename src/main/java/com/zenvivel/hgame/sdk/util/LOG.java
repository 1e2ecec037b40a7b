/*
 * Forwards debug messages to Android's Log.d under the given tag.
 */
package com.zenvivel.hgame.sdk.util;

import android.util.Log;

public class LOG {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
