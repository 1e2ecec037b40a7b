/*
 * Routes the share action from the web layer to the host app. pluginInitialize registers
 * showShareView, which HGamePluginConfig lists as false. execute sets the share callback name and
 * calls showShareView, which registers a ShareEvent listener and then hands the raw argument
 * string to AppCallback.share. The listener turns complete, fail and cancel into SUCCESS, ERROR
 * and CANCEL through sendHostResult on the same context. onPostResult forwards results named
 * shareCallback to the WebView under hdJsConn.shareCallback.
 */
package com.zenvivel.hgame.sdk.plugin;

import android.content.Intent;

import com.google.gson.Gson;
import com.zenvivel.hgame.sdk.callback.AppCallback;
import com.zenvivel.hgame.sdk.callback.EventDispatcher;
import com.zenvivel.hgame.sdk.callback.OnShareListener;
import com.zenvivel.hgame.sdk.callback.ShareEvent;
import com.zenvivel.hgame.sdk.callback.ShareResult;
import com.zenvivel.hgame.sdk.plugin.core.HGamePlugin;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;
import com.zenvivel.hgame.sdk.plugin.ext.share.ShareData;

import java.util.ArrayList;

import org.json.JSONException;

public class HGameSharePlugin extends HGamePlugin {

	public final static String SHARE_CALL_BACK = "shareCallback";

	public static final String SHARE_TYPE_WEIBO = "weibo";
	public static final String SHARE_TYPE_QQ = "qq";
	public static final String SHARE_TYPE_WX = "wx";
	public static final String SHARE_TYPE_WX_TL = "wxtl";

	@Override
	public void pluginInitialize() {
		// 注册plugin可以处理的plugin action
		ArrayList<String> actionList = new ArrayList<String>();
		actionList.add(HGamePluginConfig.PLUGIN_SHARE_SERVICE_ACTION_SHOW_SHARE_VIEW);
		HGamePluginConfig.registerAction(HGamePluginConfig.PLUGIN_SHARE_SERVICE_NAME, actionList);
	}

	@Override
	public boolean execute(String action, String args,
			HGamePluginCallbackContext callbackContext) throws JSONException {
		boolean ret = true;
		if (action.equals(HGamePluginConfig.PLUGIN_SHARE_SERVICE_ACTION_SHOW_SHARE_VIEW)) {
			callbackContext.setCallbackName(HGamePluginConfig.PLUGIN_SHARE_CALL_BACK);
			showShareView(args, callbackContext);
		} else {
			ret = super.execute(action, args, callbackContext);
		}
		return ret;
	}

	/**
	 * The empty override means HGamePlugin's onNewIntent is never run for this plugin.
	 */
	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public Object onPostResult(String action, HGamePluginResult result) {
		Object ret = true;
		if (action.equals(SHARE_CALL_BACK) && result != null) {
			mWebView.sendPluginResult(result, HGamePluginConfig.PLUGIN_SHARE_CALL_BACK, "1");
		} else {
			ret = super.onPostResult(action, result);
		}
		return ret;
	}

	private void showShareView(String args, final HGamePluginCallbackContext callbackContext) {

		Gson gson = new Gson();
		// Parsing happens before anything is registered, so malformed JSON throws here and no
		// listener is added and nothing is shared. AppCallback still receives the original string,
		// not the parsed object.
		ShareData shareData = gson.fromJson(args, ShareData.class);
		// The listener is registered before AppCallback.share so that it is already listening if
		// the host reports during the call.
		EventDispatcher.getInstance().register(new ShareEvent(new OnShareListener() {
			@Override
			public void onShareComplete(ShareResult result) {
				sendHostResult(callbackContext, HGamePluginResult.Status.SUCCESS, result);
			}

			@Override
			public void onShareFail(ShareResult result) {
				sendHostResult(callbackContext, HGamePluginResult.Status.ERROR, result);
			}

			@Override
			public void onShareCancel(ShareResult result) {
				sendHostResult(callbackContext, HGamePluginResult.Status.CANCEL, result);
			}
		}));
		AppCallback.getInstance().share(args);
	}

}
