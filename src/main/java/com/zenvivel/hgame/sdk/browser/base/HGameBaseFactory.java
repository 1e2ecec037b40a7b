/*
 * Abstract factory that pairs an activity with a way to build an engine-specific HGameWebView.
 */
package com.zenvivel.hgame.sdk.browser.base;

import android.app.Activity;

/**
 * Builds the game view's web view for a core type.
 */
public abstract class HGameBaseFactory {

	/** The ordinals are the core flags of HGameConst: 0 system WebView, 1 Crosswalk. */
	public enum HGameCoreType {
		SYSTEM_WEB_VIEW, XWALK_WEB_VIEW
	}

	/**
	 * The context every view built by a subclass is created with.
	 */
	protected Activity mActivity;

	public HGameBaseFactory(Activity activity) {
		mActivity = activity;
	}

	public abstract HGameWebView createWebView(HGameCoreType type);
}
