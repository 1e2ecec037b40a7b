/*
 * Wraps one browser engine behind a common surface. Subclasses supply page loading, the content
 * view, script injection, cache clearing and reloads. This base class owns the plugin manager and
 * forwards lifecycle calls and posted results to it. initPlugins must run before pause, resume,
 * destroy, onPostResult, onActivityResult or onNewIntent, since each of these uses mPluginManager.
 * Answers go back to the page by loading a javascript: URL.
 */
package com.zenvivel.hgame.sdk.browser.base;

import android.content.Intent;
import android.widget.FrameLayout;

import com.zenvivel.hgame.sdk.browser.HGameInterface;
import com.zenvivel.hgame.sdk.plugin.HGameExposedJsApi;
import com.zenvivel.hgame.sdk.plugin.core.HGameBridge;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginEntry;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginManager;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;
import com.zenvivel.hgame.sdk.util.CommonUtils;

import java.util.ArrayList;

/**
 * The game view's web view, whatever its core: it shows the page, exposes the page API and hands
 * the activity's calls on to the plugins.
 */
public abstract class HGameWebView {

	/**
	 * Set by initPlugins and null before it.
	 */
	public HGamePluginManager mPluginManager;

	/** Makes the plugin manager and exposes the page API to the page as AppExt. */
	public void initPlugins(HGameInterface iface, ArrayList<HGamePluginEntry> entries) {
		// The manager gets this view so that the callback contexts it creates can answer through
		// sendPluginResult.
		mPluginManager = new HGamePluginManager(iface, this, entries);
		addJavascriptInterface(new HGameExposedJsApi(new HGameBridge(iface, mPluginManager)), "AppExt");
	}

	public abstract void loadUrl(String url);

	public abstract FrameLayout getMainContentView();

	protected abstract void addJavascriptInterface(Object object, String name);

	/** Clears the cache, then reloads the page when reload is true. */
	public abstract void clearCache(boolean reload);

	public abstract void onReload();

	public void pause() {
		mPluginManager.onPause(false);
	}

	public void resume() {
		mPluginManager.onResume(false);
	}

	public void destroy() {
		mPluginManager.onDestroy();
	}

	public void onPostResult(String className, HGamePluginResult result) {
		mPluginManager.postResult(className, result);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		mPluginManager.onActivityResult(requestCode, resultCode, intent);
	}

	public void onNewIntent(Intent intent) {
		mPluginManager.onNewIntent(intent);
	}

	/** Calls the page's callbackName with the packaged result. */
	public void sendPluginResult(HGamePluginResult result, String callbackName, String callbackId) {
		// Example: callbackName "cb" with packaged text {"a":1} loads javascript:cb('…'). The text
		// is first passed through CommonUtils.escapeJsString and then placed between single
		// quotes.
		loadUrl("javascript:" + callbackName + "('" + CommonUtils.escapeJsString(result.getPackageResultStr()) + "')");
	}
}
