/*
 * Runs a payment through the game-center SDK and reports how it ended. pay parses a JSON string
 * into PayData360. createPayIntent then builds an Intent for ContainerActivity whose extras carry
 * the order fields plus the current access token, and Matrix.invokeActivity launches it. The SDK
 * later calls DispatcherCallback.onFinished with a JSON reply, and its error_code selects one of
 * the onPay* helpers. Each helper wraps the message in an HGamePluginResult and posts it under the
 * payCallback key through HGameSDKAndroid.onPostResult.
 */
package com.zenvivel.hgame.sdk.plugin.ext.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenvivel.hgame.sdk.HGameSDKAndroid;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHandler360 {
	/**
	 * Codes read from error_code in the SDK reply; the two relogin codes only show a toast and
	 * post no result.
	 */
	private static final int PAY_SUCCESS = 0;
	private static final int PAY_FAIL = 1;
	private static final int PAY_CANCEL = -1;
	private static final int PAY_PROGRESS = -2;
	private static final int PAY_RELOGIN_ACCESS_TOKEN = 4010201;// 登录过期
	private static final int PAY_RELOGIN_QT = 4009911; // 登录过期

	private Context mContext;

	public PayHandler360(Context context) {
		mContext = context;
	}

	/**
	 * Gson returns null for a null or empty string, and then nothing is launched and no result is
	 * posted; malformed JSON throws out of this method to the caller.
	 */
	public void pay(String payStrData) {
		PayData360 payData = new Gson().fromJson(
				payStrData, PayData360.class);
		if (payData != null) {
			Intent intent = createPayIntent(payData);
			Matrix.invokeActivity(mContext, intent, new DispatcherCallback());
		}
	}

	/**
	 * 支付成功
	 * 
	 * @param resultMsg
	 *            支付成功的消息
	 */
	private void onPaySuccess(String resultMsg) {
		HGamePluginResult pluginResult = new HGamePluginResult(
				HGamePluginResult.Status.SUCCESS, "success", "支付成功",
				resultMsg);
				
		HGameSDKAndroid.onPostResult("payCallback", pluginResult);
	}

	/**
	 * 支付失败
	 * 
	 * @param resultMsg
	 *            失败的原因
	 */
	private void onPayFail(String resultMsg) {
		HGamePluginResult pluginResult = new HGamePluginResult(
				HGamePluginResult.Status.ERROR, "fail", "支付失败",
				resultMsg);
				
				
		HGameSDKAndroid.onPostResult("payCallback", pluginResult);
	}

	/**
	 * 支付被取消
	 * 
	 * @param resultMsg
	 *            取消的消息
	 */
	private void onPayCancel(String resultMsg) {
		HGamePluginResult pluginResult = new HGamePluginResult(
				HGamePluginResult.Status.CANCEL, "cancel", "支付取消",
				resultMsg);
				
				
		HGameSDKAndroid.onPostResult("payCallback", pluginResult);
	}

	/**
	 * Each order field is copied from payData unchanged under the key the SDK reads, while the
	 * access token is read from HGameSDKAndroid at call time rather than taken from payData.
	 */
	private Intent createPayIntent(PayData360 payData) {
		// SDK插件 360支付接口功能码
		int paySDKPluginFunCode = 1025;

		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", false);// 这个变量代表横竖屏，请按照游戏支持情况填写

		bundle.putString("access_token",
				HGameSDKAndroid.getCurrentAccessToken());
		bundle.putString("qihoo_user_id", payData.getQihoo_user_id());
		bundle.putString("amount", payData.getAmount());
		bundle.putString("product_name", payData.getProduct_name());
		bundle.putString("product_id", payData.getProduct_id());
		bundle.putString("notify_uri", payData.getNotify_uri());
		bundle.putString("app_name", payData.getApp_name());
		bundle.putString("app_user_name", payData.getApp_user_name());
		bundle.putString("app_user_id", payData.getApp_user_id());
		bundle.putString("app_order_id", payData.getApp_order_id());
		bundle.putInt("function_code", paySDKPluginFunCode);
		Intent intent = new Intent(mContext, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * 在调用invokeActivity的第三个参数上传入一个IDispatcherCallback回调对象， 通过该对象来传递返回结果。
	 */
	private class DispatcherCallback implements IDispatcherCallback {

		/**
		 * A null or empty reply fails at once. Otherwise the flag is set only after new JSONObject
		 * succeeds, so text that is not a JSON object throws first and ends on the fail-plus-toast
		 * path. A reply without error_code reads as 0 through optInt and is routed as success.
		 */
		@Override
		public void onFinished(String resultData) {
			if (TextUtils.isEmpty(resultData)) {
				onPayFail("支付返回数据为空");
			} else {
				boolean isCallbackParseOk = false;
				try {
					JSONObject resultJson = new JSONObject(resultData);
					int errorCode = resultJson.optInt("error_code");
					String errorMsg = resultJson.optString("error_msg");
					isCallbackParseOk = true;
					switch (errorCode) {
					case PAY_SUCCESS:
						onPaySuccess(errorMsg);
						break;
					case PAY_FAIL:
						onPayFail(errorMsg);
						break;
					case PAY_CANCEL:
						onPayCancel(errorMsg);
						break;
					// Either expired-login code shows a short toast only, so no payCallback result
					// is posted for these replies.
					case PAY_RELOGIN_QT:
					case PAY_RELOGIN_ACCESS_TOKEN:
						// 登录过期
						Toast.makeText(mContext, "登录失败，请重新登录",
								Toast.LENGTH_SHORT).show();

						break;
					default:
						// In progress or any other code: the payment has not succeeded.
						onPayFail(errorMsg);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (!isCallbackParseOk) {
					onPayFail("接口返回数据格式错误");
					Toast.makeText(mContext, "接口返回数据格式错误", Toast.LENGTH_LONG)
							.show();
				}
			}
		}
	}

}
