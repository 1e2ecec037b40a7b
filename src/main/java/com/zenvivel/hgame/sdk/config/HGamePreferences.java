/*
 * Lazily opens one private SharedPreferences file and caches it for the whole process.
 */
package com.zenvivel.hgame.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preference file.
 */
public class HGamePreferences {

	private static final String PREFERENCES_NAME = "hgame_sdk";

	private static SharedPreferences sPreferences;

	public static SharedPreferences initialize(Context context) {
		if (sPreferences == null) {
			// The application context is used, so the static field never holds an activity; any
			// later context gets the same cached instance.
			sPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME,
					Context.MODE_PRIVATE);
		}
		return sPreferences;
	}
}
