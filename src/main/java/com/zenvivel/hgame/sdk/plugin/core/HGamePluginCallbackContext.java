/*
 * Carries one call's id and web view, so a plugin can answer later from any callback.
 */
package com.zenvivel.hgame.sdk.plugin.core;

import com.zenvivel.hgame.sdk.browser.base.HGameWebView;

/**
 * Answers one page call through the page callback that the plugin names.
 */
public class HGamePluginCallbackContext {
	private final String mCallbackId;
	private final HGameWebView mWebView;
	/**
	 * Null until setCallbackName; a plugin sets it before its first sendPluginResult.
	 */
	private String mCallbackName;

	public HGamePluginCallbackContext(String callbackId, HGameWebView webView) {
		mCallbackId = callbackId;
		mWebView = webView;
	}

	public void setCallbackName(String callbackName) {
		mCallbackName = callbackName;
	}

	public void sendPluginResult(HGamePluginResult result) {
		mWebView.sendPluginResult(result, mCallbackName, mCallbackId);
	}
}
