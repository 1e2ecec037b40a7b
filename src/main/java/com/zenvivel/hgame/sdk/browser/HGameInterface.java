/*
 * Links the game's web view layer to the activity that hosts it.
 */
package com.zenvivel.hgame.sdk.browser;

import android.app.Activity;

import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;

/**
 * What the game view's activity offers its web view and plugins.
 */
public interface HGameInterface {

	Activity getActivity();

	/**
	 * The last stop for a message: HGamePluginManager.postMessage asks it only after no plugin
	 * answered.
	 */
	Object onMessage(String id, Object data);

	void onCloseApp();

	void onReload();

	void onPostResult(String className, HGamePluginResult result);
}
