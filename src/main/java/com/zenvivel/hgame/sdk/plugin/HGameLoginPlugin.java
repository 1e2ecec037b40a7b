/*
 * Connects the login service to m360SSOHelper. pluginInitialize builds the helper with the
 * activity, calls init on it and registers the show-login action, and execute starts the login
 * when the page asks for showLoginView.
 */
package com.zenvivel.hgame.sdk.plugin;

import com.zenvivel.hgame.sdk.plugin.core.HGamePlugin;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;
import com.zenvivel.hgame.sdk.plugin.ext.login.SSOLoginHandler360;

import java.util.ArrayList;

import org.json.JSONException;

public class HGameLoginPlugin extends HGamePlugin {

	private SSOLoginHandler360 m360SSOHelper;
	
	@Override
	public void pluginInitialize() {
		m360SSOHelper = new SSOLoginHandler360(mActivityInterface.getActivity());
		m360SSOHelper.init();
		ArrayList<String> actions = new ArrayList<String>();
		actions.add(HGamePluginConfig.PLUGIN_LOGIN_SERVICE_ACTION_SHOW_LOGIN_VIEW);
		HGamePluginConfig.registerAction(HGamePluginConfig.PLUGIN_LOGIN_SERVICE_NAME, actions);
	}
	
	@Override
	public boolean execute(String action, String args, HGamePluginCallbackContext callbackContext) throws JSONException {
		boolean bActionRecognized = true;
		if (action.equals("showLoginView")) {
			// The callback name is set before login starts, so any result sent through this
			// context targets hdJsConn.loginCallback; the args string is ignored.
			callbackContext.setCallbackName("hdJsConn.loginCallback");
			onShowLoginView(callbackContext);
		} else {
			bActionRecognized = super.execute(action, args, callbackContext);
		}
		return bActionRecognized;
	}
    
	private void onShowLoginView(HGamePluginCallbackContext callbackContext){
		// If pluginInitialize has not run, the request is dropped and nothing is sent back; the
		// callbackContext is not passed to the helper.
		if (m360SSOHelper != null) {
			m360SSOHelper.login();
		}
	}
   
    private void sendLoginSuccessResult(HGamePluginCallbackContext callbackContext) {
		HGamePluginResult loginSuccess = new HGamePluginResult(HGamePluginResult.Status.SUCCESS, "success", "登录成功");
        callbackContext.sendPluginResult(loginSuccess);
    }
    
    private void sendLoginFailResult(HGamePluginCallbackContext callbackContext) {
		HGamePluginResult loginFail = new HGamePluginResult(HGamePluginResult.Status.ERROR, "fail", "登录失败" );
        callbackContext.sendPluginResult(loginFail);
    }
    
    private void sendLoginCancelResult(HGamePluginCallbackContext callbackContext) {
		HGamePluginResult loginCancel = new HGamePluginResult(HGamePluginResult.Status.CANCEL, "cancel", "登录取消" );
        callbackContext.sendPluginResult(loginCancel);
    }
}
