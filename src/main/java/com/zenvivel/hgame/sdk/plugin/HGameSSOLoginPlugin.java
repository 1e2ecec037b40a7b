/*
 * Handles the SSO login action from the web layer. pluginInitialize registers nothing, so this
 * action never appears in HGamePluginConfig's active action list. execute sets the SSO callback
 * name on the context and passes the args string itself as the login type. Results named
 * ssoLoginCallback are forwarded to the WebView under hdJsConn.ssoLogin.
 */
package com.zenvivel.hgame.sdk.plugin;

import android.content.Intent;

import com.zenvivel.hgame.sdk.plugin.core.HGamePlugin;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;
import com.zenvivel.hgame.sdk.plugin.ext.login.SSOLoginHandler360;
import com.zenvivel.hgame.sdk.util.LOG;

import org.json.JSONException;

public class HGameSSOLoginPlugin extends HGamePlugin {

	public static final String SSO_LOGIN_CALL_BACK = "ssoLoginCallback";

	private static final String SSO_LOGIN_TYPE_WEIBO = "weibo";
	private static final String SSO_LOGIN_TYPE_QQ = "qq";
	private static final String SSO_LOGIN_TYPE_WEIXIN = "weixin";
	private static final String SSO_LOGIN_TYPE_360 = "360";

	@Override
	public void pluginInitialize() {
		// ssoLogin 不注册 action
	}

	@Override
	public boolean execute(String action, String args, HGamePluginCallbackContext callbackContext) throws JSONException {
		boolean ret = true;
		if (action.equals(HGamePluginConfig.PLUGIN_SSO_LOGIN_SERVICE_ACTION_SHOW_LOGIN_VIEW)) {
			callbackContext.setCallbackName(HGamePluginConfig.PLUGIN_SSO_LOGIN_CALL_BACK);
			showSSOLoginView(args, callbackContext);
		} else {
			ret = super.execute(action, args, callbackContext);
		}
		return ret;
	}

	@Override
	public Object onPostResult(String action, HGamePluginResult result) {
		Object ret = true;
		if (action.equals(SSO_LOGIN_CALL_BACK) && result != null) {
			LOG.d("sso", "onPostResult");
			mWebView.sendPluginResult(result, HGamePluginConfig.PLUGIN_SSO_LOGIN_CALL_BACK, "1");
		} else {
			ret = super.onPostResult(action, result);
		}
		return ret;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Only the type "360" does anything: it creates a fresh SSOLoginHandler360 and calls init
	 * before login. A null type gives false from the constant-first equals rather than throwing,
	 * and any other type returns silently.
	 */
	private void showSSOLoginView(String type, HGamePluginCallbackContext callbackContext) {
		if (SSO_LOGIN_TYPE_360.equals(type)) {
			SSOLoginHandler360 handler = new SSOLoginHandler360(mActivityInterface.getActivity());
			handler.init();
			handler.login();
		}
	}

}
