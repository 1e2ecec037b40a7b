/*
 * Holds the service, plugin class, callback and action names shared by the plugins, and a static
 * registry of active actions. Plugins add their actions from pluginInitialize through
 * registerAction. The registry maps each action name to a Boolean, and getActiveActions serializes
 * it to JSON for the web side. The map is a public static field that every caller shares without
 * synchronization, so which entries exist when it is read depends on which plugins have registered
 * by then.
 */
package com.zenvivel.hgame.sdk.plugin;

import android.text.TextUtils;

import com.zenvivel.hgame.sdk.HGameSDKAndroid;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class HGamePluginConfig {

	/**
	 * Keys are action names alone. The service argument of the register and unregister methods is
	 * never read, so the same action registered by two services is a single entry.
	 */
	public static HashMap<String, Boolean> mActiveActionList = new HashMap<String, Boolean>();

	public static final String PLUGIN_APP_SERVICE_NAME = "App";
	public static final String PLUGIN_APP_SERVICE_CLASS_NAME = "com.zenvivel.hgame.sdk.plugin.HGameAppPlugin";

	public static final String PLUGIN_APP_ROTATION = "hdJsConn.rotation";
	public static final String PLUGIN_APP_KEYBOARD = "hdJsConn.keyboard";
	public static final String PLUGIN_APP_ONLINE = "hdJsConn.online";
	public static final String PLUGIN_APP_OFFLINE = "hdJsConn.offline";
	public static final String PLUGIN_APP_PAUSE = "hdJsConn.pause";
	public static final String PLUGIN_APP_RESUME = "hdJsConn.resume";

	public static final String PLUGIN_APP_BACK_BUTTON = "hdJsConn.backButton";
	public static final String PLUGIN_APP_MENU_BUTTON = "hdJsConn.menuButton";
	public static final String PLUGIN_APP_START_CALL_BUTTON = "hdJsConn.startCallButton";
	public static final String PLUGIN_APP_END_CALL_BUTTON = "hdJsConn.endCallButton";
	public static final String PLUGIN_APP_VOLUME_BUTTON = "hdJsConn.volumeButton";
	public static final String PLUGIN_APP_SEARCH = "hdJsConn.searchButton";

	// action 只允许使用，大小写字母，数字和下划线_
	public static final String PLUGIN_APP_SERVICE_ACTION_BACK_TO_APP = "backToApp";
	public static final String PLUGIN_APP_SERVICE_ACTION_GO_TO_URL = "goToUrl";
	public static final String PLUGIN_APP_SERVICE_ACTION_CHECK_INTERFACE = "checkInterface";


	public static final String PLUGIN_LOGIN_SERVICE_NAME = "Login";
	public static final String PLUGIN_LOGIN_CLASS_NAME = "com.zenvivel.hgame.sdk.plugin.HGameLoginPlugin";

	/**
	 * Names with the hdJsConn prefix are what plugins pass to sendPluginResult, for example
	 * PLUGIN_PAY_CALL_BACK in HGamePayPlugin. The bare names, such as payCallback, are the action
	 * names matched in onPostResult.
	 */
	public static final String PLUGIN_LOGIN_CALL_BACK = "hdJsConn.loginCallback";

	public static final String PLUGIN_LOGIN_SERVICE_ACTION_SHOW_LOGIN_VIEW = "showLoginView";

	public static final String PLUGIN_SSO_LOGIN_SERVICE_NAME = "SSOLogin";
	public static final String PLUGIN_SSO_LOGIN_CLASS_NAME = "com.zenvivel.hgame.sdk.plugin.HGameSSOLoginPlugin";

	public static final String PLUGIN_SSO_LOGIN_CALL_BACK = "hdJsConn.ssoLogin";

	public static final String PLUGIN_SSO_LOGIN_SERVICE_ACTION_SHOW_LOGIN_VIEW = "showSSOLoginView";

	public static final String PLUGIN_SHARE_SERVICE_NAME = "Share";
	public static final String PLUGIN_SHARE_CLASS_NAME = "com.zenvivel.hgame.sdk.plugin.HGameSharePlugin";

	public static final String PLUGIN_SHARE_CALL_BACK = "hdJsConn.shareCallback";

	public static final String PLUGIN_SHARE_SERVICE_ACTION_SHOW_SHARE_VIEW = "showShareView";

	public static final String PLUGIN_TICKET_SERVICE_NAME = "Ticket";
	public static final String PLUGIN_TICKET_CLASS_NAME = "com.zenvivel.hgame.sdk.plugin.HGameTicketPlugin";

	public static final String PLUGIN_TICKET_CALL_BACK = "hdJsConn.setTicket";

	public static final String PLUGIN_TICKET_SERVICE_ACTION_GET_TICKET = "getTicket";

	public static final String PLUGIN_PAY_SERVICE_NAME = "Pay";
	public static final String PLUGIN_PAY_CLASS_NAME = "com.zenvivel.hgame.sdk.plugin.HGamePayPlugin";

	public static final String PLUGIN_PAY_CALL_BACK = "hdJsConn.payCallback";

	public static final String PLUGIN_PAY_SERVICE_ACTION_SHOW_PAY_VIEW = "showPayView";

	public static final String PLUGIN_PAY_SERVICE_ACTION_CHECK_PAY = "checkPay";

	public static final String PLUGIN_INFO_SERVICE_NAME = "Info";
	public static final String PLUGIN_INFO_CLASS_NAME = "com.zenvivel.hgame.sdk.plugin.HGameInfoPlugin";

	public static final String PLUGIN_INFO_SERVICE_ACTION_GAME_INFO = "gameInfo";
	public static final String PLUGIN_INFO_SERVICE_ACTION_PAGE_INFO = "pageInfo";

	public static final String PLUGIN_SHORT_CUT_SERVICE_NAME = "ShortCut";
	public static final String PLUGIN_SHORT_CUT_CLASS_NAME = "com.zenvivel.hgame.sdk.plugin.HGameShortCutPlugin";

	public static final String PLUGIN_SHORT_CUT_CALLBACK_METHOD = "hdJsConn.createShortCutCallback";

	public static final String PLUGIN_SHORT_CUT_SERVICE_ACTION_CREATE = "createShortCut";

	public static final String PLUGIN_MC_SERVICE_NAME = "MC";
	public static final String PLUGIN_MC_CLASS_NAME = "com.zenvivel.hgame.sdk.plugin.HGameMCPlugin";

	public static final String PLUGIN_MC_SERVICE_ACTION_GET_MICRO_CLIENT_INFO = "getMicroClientInfo";

	public static final String PLUGIN_MC_SERVICE_ACTION_ON_CLEAR_MICRO_CLIENT_CACHE = "onClearMicroClientCache";

	public static final String PLUGIN_MC_SERVICE_ACTION_ON_UPDATE_MICRO_CLIENT = "onUpdateMicroClient";

	public static final String PLUGIN_MC_SERVICE_ACTION_ON_INSTALL_MICRO_CLIENT = "onInstallMicroClient";


	/**
	 * Ignores a null or empty action, and re-registering an action replaces its value. The four
	 * actions showLoginView, showShareView, showPayView and getTicket are stored as false and
	 * every other action as true. For example, registering showShareView and then goToUrl gives
	 * {"showShareView":false,"goToUrl":true}.
	 */
	public static void registerAction(String service, String action) {

		if (TextUtils.isEmpty(action)) {
			return;
		}

		// Recreates the map if the public field was set to null, so registration after that still
		// works.
		if (mActiveActionList == null) {
			mActiveActionList = new HashMap<String, Boolean>();
		}

		if (mActiveActionList.containsKey(action)) {
			mActiveActionList.remove(action);
		}

		if (action.equals(PLUGIN_LOGIN_SERVICE_ACTION_SHOW_LOGIN_VIEW) || action.equals(PLUGIN_SHARE_SERVICE_ACTION_SHOW_SHARE_VIEW)
				|| action.equals(PLUGIN_PAY_SERVICE_ACTION_SHOW_PAY_VIEW) || action.equals(PLUGIN_TICKET_SERVICE_ACTION_GET_TICKET)) {
			mActiveActionList.put(action, false);
		} else {
			mActiveActionList.put(action, true);
		}
	}

	/**
	 * Drops the action's entry. A null or empty action, or one that was never registered, changes
	 * nothing.
	 */
	public static void unregisterAction(String service, String action) {
		if (TextUtils.isEmpty(action)) {
			return;
		}

		if (mActiveActionList == null) {
			mActiveActionList = new HashMap<String, Boolean>();
		}

		if (mActiveActionList.containsKey(action)) {
			mActiveActionList.remove(action);
		}
	}

	/**
	 * Registers each element in list order under the same rules as the single-action form; a null
	 * list throws NullPointerException.
	 */
	public static void registerAction(String service, ArrayList<String> actions) {
		for (String action : actions) {
			registerAction(service, action);
		}
	}

	/**
	 * Removes each listed action in turn; a null list throws NullPointerException.
	 */
	public static void unRegisterAction(String service, ArrayList<String> actions) {
		for (String action : actions) {
			unregisterAction(service, action);
		}
	}

	/**
	 * Returns the live map rather than a copy, so a caller's changes alter the shared registry.
	 */
	public static HashMap<String, Boolean> getActiveActionList() {
		return mActiveActionList;
	}

	/**
	 * Returns an empty string when the map is null or empty, and a JSON object otherwise. If
	 * showLoginView is registered, it is first rewritten to true when HGameSDKAndroid has no
	 * current access token and to false when it has one. With no token the output contains
	 * "showLoginView":true, and the shared map keeps the rewritten value after the call.
	 */
	public static String getActiveActions() {

		String ret = "";
		if (mActiveActionList != null) {
			if (mActiveActionList.size() > 0) {
				if (mActiveActionList.containsKey(PLUGIN_LOGIN_SERVICE_ACTION_SHOW_LOGIN_VIEW)) {
					mActiveActionList.remove(PLUGIN_LOGIN_SERVICE_ACTION_SHOW_LOGIN_VIEW);
					mActiveActionList.put(PLUGIN_LOGIN_SERVICE_ACTION_SHOW_LOGIN_VIEW, TextUtils.isEmpty(HGameSDKAndroid.getCurrentAccessToken()));
				}
				JSONObject obj = new JSONObject(mActiveActionList);
				ret = obj.toString();
			}
		}

		return ret;
	}

}
