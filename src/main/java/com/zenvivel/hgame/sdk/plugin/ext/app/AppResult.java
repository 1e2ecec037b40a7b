/*
 * Wraps an app event as a plugin result whose code and message are always null, so only status and
 * data reach the page.
 */
package com.zenvivel.hgame.sdk.plugin.ext.app;

import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;

/**
 * An app event for the page, with its data only.
 */
public class AppResult extends HGamePluginResult {

	public AppResult(Status status, String data) {
		super(status, null, null, data);
	}
}
