/*
 * Opens named preference files through the given Context and names the one that holds user info,
 * user_info.
 */
package com.zenvivel.hgame.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preference files.
 */
public class SharedPreferencesHelper {

	private static final String USER_INFO_PRE_NAME = "user_info";

	public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
		return context.getSharedPreferences(name, mode);
	}

	public static String getUserInfoPreName() {
		return USER_INFO_PRE_NAME;
	}
}
