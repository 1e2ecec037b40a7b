/*
 * Base class for page services. HGamePluginManager creates each plugin by reflection and then
 * calls initialize once. initialize stores the activity interface and web view before
 * pluginInitialize runs. Subclasses override only what they need. The manager offers each posted
 * result or message to the plugins in turn and stops at the first non-null answer, so returning
 * null means passing it on.
 */
package com.zenvivel.hgame.sdk.plugin.core;

import android.content.Intent;

import com.zenvivel.hgame.sdk.browser.HGameInterface;
import com.zenvivel.hgame.sdk.browser.base.HGameWebView;
import com.zenvivel.hgame.sdk.callback.HGameResult;

import org.json.JSONException;

/**
 * A service of the page API. The defaults handle nothing: execute answers false, the others null.
 */
public class HGamePlugin {

	protected HGameInterface mActivityInterface;
	protected HGameWebView mWebView;

	/**
	 * Package-private, so only code in this package can call it; both fields stay null until it
	 * runs.
	 */
	void initialize(HGameInterface iface, HGameWebView webView) {
		mActivityInterface = iface;
		mWebView = webView;
		pluginInitialize();
	}

	/**
	 * Runs after the fields are set, so an override may already use mActivityInterface and
	 * mWebView.
	 */
	public void pluginInitialize() {
	}

	/** Runs an action of the page; false when the action is not this plugin's. */
	public boolean execute(String action, String args, HGamePluginCallbackContext callbackContext)
			throws JSONException {
		return false;
	}

	/** Runs an action whose answer the page waits for. */
	public Object syncExecute(String action, String args, HGamePluginCallbackContext callbackContext)
			throws JSONException {
		return null;
	}

	/** A result posted to the game view; non-null when this plugin took it. */
	public Object onPostResult(String action, HGamePluginResult result) {
		return null;
	}

	public Object onMessage(String id, Object data) {
		return null;
	}

	public void onResume(boolean multitasking) {
	}

	public void onPause(boolean multitasking) {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}

	/** Answers the page with the host app's outcome. */
	protected void sendHostResult(HGamePluginCallbackContext callbackContext, HGamePluginResult.Status status,
			HGameResult result) {
		// Copies the host outcome's code, msg and data into the page result; result must not be
		// null.
		callbackContext.sendPluginResult(new HGamePluginResult(status, result.code, result.msg, result.data));
	}
}
