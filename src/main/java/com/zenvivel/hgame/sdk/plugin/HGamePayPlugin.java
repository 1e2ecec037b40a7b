/*
 * Connects the web layer's payment requests to payment handlers. pluginInitialize registers
 * showPayView in HGamePluginConfig so that it appears in the active action list. checkPay answers
 * synchronously with a JSON map of which pay types are available. execute parses the JSON
 * arguments into PayArguments and dispatches on payType. For pay_app, a PayEvent listener is
 * registered with EventDispatcher before AppCallback.pay runs, and it reports the outcome through
 * sendHostResult; results arriving in onPostResult as payCallback are forwarded to the WebView
 * under hdJsConn.payCallback.
 */
package com.zenvivel.hgame.sdk.plugin;

import com.google.gson.Gson;
import com.zenvivel.hgame.sdk.callback.AppCallback;
import com.zenvivel.hgame.sdk.callback.EventDispatcher;
import com.zenvivel.hgame.sdk.callback.OnPayListener;
import com.zenvivel.hgame.sdk.callback.PayEvent;
import com.zenvivel.hgame.sdk.callback.PayResult;
import com.zenvivel.hgame.sdk.plugin.core.HGamePlugin;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;
import com.zenvivel.hgame.sdk.plugin.ext.pay.PayArguments;
import com.zenvivel.hgame.sdk.plugin.ext.pay.PayHandler360;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HGamePayPlugin extends HGamePlugin {

	/**
	 * This is the bare action name matched in onPostResult. The hdJsConn-prefixed
	 * PLUGIN_PAY_CALL_BACK is the name used when sending to the WebView.
	 */
	public static final String PAY_CALL_BACK = "payCallback";

	@Override
	public void pluginInitialize() {
		// 注册plugin可以处理的plugin action
		ArrayList<String> actionList = new ArrayList<String>();
		actionList.add(HGamePluginConfig.PLUGIN_PAY_SERVICE_ACTION_SHOW_PAY_VIEW);
		HGamePluginConfig.registerAction(HGamePluginConfig.PLUGIN_PAY_SERVICE_NAME,
				actionList);
	}

	@Override
	public Object syncExecute(String action, String args,
			HGamePluginCallbackContext callbackContext) throws JSONException {
		if (action.equals(HGamePluginConfig.PLUGIN_PAY_SERVICE_ACTION_CHECK_PAY)) {
			return checkPay();
		} else {
			return super.syncExecute(action, args, callbackContext);
		}
	}

	@Override
	public boolean execute(String action, String args, HGamePluginCallbackContext callbackContext) throws JSONException {
		boolean ret = true;
		if (action.equals(HGamePluginConfig.PLUGIN_PAY_SERVICE_ACTION_SHOW_PAY_VIEW)) {
			// Sets the callback name before dispatching, because the pay_app listener keeps this
			// same context and reports through it later.
			callbackContext.setCallbackName(HGamePluginConfig.PLUGIN_PAY_CALL_BACK);
			Gson gson = new Gson();
			// args must be JSON that fits PayArguments; payData is passed on to the handler as an
			// unparsed string.
			PayArguments payArgs = gson.fromJson(args, PayArguments.class);
			showPayView(payArgs.payData, payArgs.payType, callbackContext);
		} else {
			ret = super.execute(action, args, callbackContext);
		}
		return ret;
	}

	@Override
	public Object onPostResult(String action, HGamePluginResult result) {
		Object ret = true;
		if (action.equals(PAY_CALL_BACK) && result != null) {
			mWebView.sendPluginResult(result, HGamePluginConfig.PLUGIN_PAY_CALL_BACK, "1");
		} else {
			ret = super.onPostResult(action, result);
		}
		return ret;
	}

	/**
	 * Every entry is fixed except pay_app, which is true only when AppCallback reports that the
	 * host supports showPayView. With that support the result has pay_app and pay_s360sdk true and
	 * the rest false. Key order in the string follows the HashMap, not the order of the puts.
	 */
	public static String checkPay() {

		Map<String, Boolean> payList = new HashMap<String, Boolean>();
		payList.put("alipay_sdk", false);
		payList.put("pay_weixin_sdk", false);
		payList.put("pay_weixin", false);
		payList.put("pay_app", AppCallback.getInstance().isAppSupportedInterface(HGamePluginConfig.PLUGIN_PAY_SERVICE_ACTION_SHOW_PAY_VIEW));
		payList.put("pay_yinlian", false);
		payList.put("pay_ipay", false);
		payList.put("pay_s360sdk", true);

		JSONObject payInfo = new JSONObject(payList);
		return payInfo.toString();
	}

	/**
	 * Only pay_s360sdk and pay_app do any work; every other payType, including the two SDK keys
	 * listed first, returns without action.
	 */
	private void showPayView(String payData, String payType, final HGamePluginCallbackContext context) {
		if (payType.equals("alipay_sdk")) {

		} else if (payType.equals("pay_weixin_sdk")) {

		} else if (payType.equals("pay_s360sdk")) {
			PayHandler360 payHandler360 = new PayHandler360(mActivityInterface.getActivity());
			payHandler360.pay(payData);
		} else if (payType.equals("pay_app")) {
			// The listener is registered before AppCallback.pay so that it is in place if the host
			// reports during pay. Complete, fail and cancel map to SUCCESS, ERROR and CANCEL.
			EventDispatcher.getInstance().register(new PayEvent(new OnPayListener() {
				@Override
				public void onPayComplete(PayResult result) {
					sendHostResult(context, HGamePluginResult.Status.SUCCESS, result);
				}

				@Override
				public void onPayFail(PayResult result) {
					sendHostResult(context, HGamePluginResult.Status.ERROR, result);
				}

				@Override
				public void onPayCancel(PayResult result) {
					sendHostResult(context, HGamePluginResult.Status.CANCEL, result);
				}
			}));
			AppCallback.getInstance().pay(payData, payType);
		} else {

		}
	}

}
