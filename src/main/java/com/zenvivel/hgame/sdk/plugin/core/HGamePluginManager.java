/*
 * Owns one plugin per service, created lazily from the entries by reflection and cached in
 * mPlugins. exec and execSync look up the plugin and give it a fresh callback context for each
 * call. Unknown services and JSONExceptions become false or null. Results, messages and lifecycle
 * calls go only to plugins already created, in creation order. init creates the onload plugins up
 * front so they receive these calls from the start.
 */
package com.zenvivel.hgame.sdk.plugin.core;

import android.content.Intent;
import android.util.Log;

import com.zenvivel.hgame.sdk.browser.HGameInterface;
import com.zenvivel.hgame.sdk.browser.base.HGameWebView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;

/**
 * Makes the plugins of the entries and hands them the page's actions, posted results and the
 * activity's lifecycle.
 */
public class HGamePluginManager {
	private static final String TAG = "HGamePluginManager";

	private final HGameInterface mInterface;
	private final HGameWebView mWebView;
	private final ArrayList<HGamePluginEntry> mEntries;
	/**
	 * Keeps creation order, which is the order in which results, messages and lifecycle calls
	 * visit the plugins.
	 */
	private final LinkedHashMap<String, HGamePlugin> mPlugins = new LinkedHashMap<String, HGamePlugin>();

	public HGamePluginManager(HGameInterface iface, HGameWebView webView,
			ArrayList<HGamePluginEntry> entries) {
		mInterface = iface;
		mWebView = webView;
		mEntries = entries;
	}

	/**
	 * getPlugin would create these lazily anyway; calling it here only makes them earlier.
	 */
	public void init() {
		for (HGamePluginEntry entry : mEntries) {
			if (entry.onload) {
				getPlugin(entry.service);
			}
		}
	}

	/** The service's plugin, made by its class name on first use; null for an unknown service. */
	public HGamePlugin getPlugin(String service) {
		HGamePlugin plugin = mPlugins.get(service);
		if (plugin != null) {
			return plugin;
		}
		// Entries are searched in order, so when two entries share a service name, the first one
		// wins.
		for (HGamePluginEntry entry : mEntries) {
			if (entry.service.equals(service)) {
				try {
					// Needs a public no-argument constructor, because newInstance calls that
					// constructor.
					plugin = (HGamePlugin) Class.forName(entry.className).newInstance();
				} catch (ReflectiveOperationException e) {
					Log.e(TAG, "cannot make plugin " + entry.className, e);
					// Nothing is cached on failure, so each later call for this service tries the
					// reflection again and logs again.
					return null;
				}
				// Cached before initialize, so a pluginInitialize that looks up its own service
				// gets this instance rather than a second one.
				mPlugins.put(service, plugin);
				plugin.initialize(mInterface, mWebView);
				return plugin;
			}
		}
		return null;
	}

	public boolean exec(String service, String action, String callbackId, String args) {
		HGamePlugin plugin = getPlugin(service);
		if (plugin == null) {
			return false;
		}
		try {
			// Each call gets a new context, so one call's callback name never leaks into another.
			return plugin.execute(action, args, new HGamePluginCallbackContext(callbackId, mWebView));
		} catch (JSONException e) {
			Log.e(TAG, service + "." + action, e);
			return false;
		}
	}

	public Object execSync(String service, String action, String callbackId, String args) {
		HGamePlugin plugin = getPlugin(service);
		if (plugin == null) {
			return null;
		}
		try {
			return plugin.syncExecute(action, args, new HGamePluginCallbackContext(callbackId, mWebView));
		} catch (JSONException e) {
			Log.e(TAG, service + "." + action, e);
			return null;
		}
	}

	/** Offers the result to each plugin until one takes it. */
	public Object postResult(String action, HGamePluginResult result) {
		// Example: with plugins A then B, where A returns null and B returns "ok", the result is
		// "ok" and any later plugins are not asked.
		for (HGamePlugin plugin : mPlugins.values()) {
			Object ret = plugin.onPostResult(action, result);
			if (ret != null) {
				return ret;
			}
		}
		return null;
	}

	/** Offers the message to each plugin, then to the activity, until one answers. */
	public Object postMessage(String id, Object data) {
		for (HGamePlugin plugin : mPlugins.values()) {
			Object ret = plugin.onMessage(id, data);
			if (ret != null) {
				return ret;
			}
		}
		// The activity's answer, which may be null, is the last resort.
		return mInterface.onMessage(id, data);
	}

	public void onPause(boolean multitasking) {
		// Only plugins already created are told; a plugin created later misses the events that
		// came before it.
		for (HGamePlugin plugin : mPlugins.values()) {
			plugin.onPause(multitasking);
		}
	}

	public void onResume(boolean multitasking) {
		for (HGamePlugin plugin : mPlugins.values()) {
			plugin.onResume(multitasking);
		}
	}

	public void onDestroy() {
		for (HGamePlugin plugin : mPlugins.values()) {
			plugin.onDestroy();
		}
	}

	public void onNewIntent(Intent intent) {
		for (HGamePlugin plugin : mPlugins.values()) {
			plugin.onNewIntent(intent);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		for (HGamePlugin plugin : mPlugins.values()) {
			plugin.onActivityResult(requestCode, resultCode, intent);
		}
	}
}
