/*
 * Singleton registry of the host app's callbacks, keyed by HGameConst names. The page-facing
 * methods look up their key and call that callback, and do nothing when none is registered.
 * ACTION_KEYS ties each page action to such a key, so the page can ask which actions work right
 * now. Registering and calling share one HashMap that has no locking.
 */
package com.zenvivel.hgame.sdk.callback;

import com.zenvivel.hgame.sdk.HGameConst;
import com.zenvivel.hgame.sdk.util.Const;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * The host app's callbacks, by key ("login", "ticket", "share", "pay"), and the page actions they
 * serve.
 */
public class AppCallback {

	private static final AppCallback sInstance = new AppCallback();

	/** Page action to the key of the host callback that serves it. */
	private static final LinkedHashMap<String, String> ACTION_KEYS = new LinkedHashMap<String, String>();
	/** Page actions the SDK serves itself. */
	private static final String[] BUILT_IN_ACTIONS = {Const.GAME_INFO, Const.GET_MICRO_CLIENT_INFO,
			Const.GO_TO_URL, Const.BACK_TO_APP, Const.CREATE_SHORTCUT, Const.PAGE_CONFIG};

	static {
		// This insertion order is the order in which getAppSupportedInterface visits the
		// host-served actions.
		ACTION_KEYS.put(Const.LOGIN_CALLBACK, HGameConst.LOGIN_CALL_BACK);
		ACTION_KEYS.put(Const.TICKET_CALLBACK, HGameConst.TICKET_CALL_BACK);
		ACTION_KEYS.put(Const.SHARE_CALLBACK, HGameConst.SHARE_CALL_BACK);
		ACTION_KEYS.put(Const.PAY_CALLBACK, HGameConst.PAY_CALL_BACK);
	}

	private final HashMap<String, IHGameEventCallback> mCallbacks = new HashMap<String, IHGameEventCallback>();

	public static AppCallback getInstance() {
		return sInstance;
	}

	public void registerCallback(String key, IHGameEventCallback callback) {
		// A later registration under the same key replaces the earlier one. A null callback makes
		// the key count as unsupported.
		mCallbacks.put(key, callback);
	}

	public void login() {
		call(HGameConst.LOGIN_CALL_BACK, null, null);
	}

	public void getTicket() {
		call(HGameConst.TICKET_CALL_BACK, null, null);
	}

	public void share(String data) {
		call(HGameConst.SHARE_CALL_BACK, data, null);
	}

	public void pay(String data, String type) {
		call(HGameConst.PAY_CALL_BACK, data, type);
	}

	/**
	 * An unregistered key drops the request silently; no error is raised.
	 */
	private void call(String key, String data, String type) {
		IHGameEventCallback callback = mCallbacks.get(key);
		if (callback != null) {
			callback.onCallback(data, type);
		}
	}

	/** Whether the host registered the callback that serves this page action. */
	public boolean isAppSupportedInterface(String action) {
		String key = ACTION_KEYS.get(action);
		// Both checks are needed: built-in and unknown actions have no key, and a known key may
		// still have no callback registered.
		return key != null && mCallbacks.get(key) != null;
	}

	/** JSON of each page action and whether it can be used now. */
	public String getAppSupportedInterface() {
		// Example: with only the login callback registered, the six built-in actions map to true,
		// the login action to true, and the ticket, share and pay actions to false.
		LinkedHashMap<String, Boolean> actions = new LinkedHashMap<String, Boolean>();
		for (String action : BUILT_IN_ACTIONS) {
			// Built-in actions report true whatever the host has registered.
			actions.put(action, true);
		}
		for (String action : ACTION_KEYS.keySet()) {
			actions.put(action, isAppSupportedInterface(action));
		}
		return new JSONObject(actions).toString();
	}
}
