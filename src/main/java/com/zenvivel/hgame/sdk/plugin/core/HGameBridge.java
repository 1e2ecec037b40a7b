/*
 * Entry points behind the page's AppExt object, reached through HGameExposedJsApi. jsExec only
 * posts the call to the UI thread and returns at once, with no result. jsExecSync runs the plugin
 * on the caller's thread and returns its answer.
 */
package com.zenvivel.hgame.sdk.plugin.core;

import com.zenvivel.hgame.sdk.browser.HGameInterface;

/**
 * Carries the page's calls to the plugins. The page calls in on its own thread, so an action runs
 * on the UI thread; a synchronous call answers on the page's thread.
 */
public class HGameBridge {
	private final HGameInterface mInterface;
	private final HGamePluginManager mPluginManager;

	public HGameBridge(HGameInterface iface, HGamePluginManager pluginManager) {
		mInterface = iface;
		mPluginManager = pluginManager;
	}

	public void jsExec(final String service, final String action, final String callbackId,
			final String args) {
		// Plugins work with views and the web view, and Android views must be used on the UI
		// thread.
		mInterface.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPluginManager.exec(service, action, callbackId, args);
			}
		});
	}

	public String jsExecSync(String service, String action, String callbackId, String args) {
		Object ret = mPluginManager.execSync(service, action, callbackId, args);
		// A null result reaches the page as null; any other result reaches it as its toString
		// text.
		return ret == null ? null : ret.toString();
	}
}
