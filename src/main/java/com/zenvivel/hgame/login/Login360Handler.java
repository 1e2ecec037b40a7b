/*
 * Wraps 360 game SDK sign-in for one Activity. init registers the Activity with Matrix, login and
 * switchLogin each send a ContainerActivity intent built by the matching create method, and
 * onDestroy releases the SDK. Both flows share one DispatcherCallback, which reads the JSON string
 * the SDK returns and turns it into exactly one cancel, fail or success call on the
 * SSOLoginCallback given to the constructor. Call init before login or switchLogin, and onDestroy
 * last.
 */
package com.zenvivel.hgame.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONException;
import org.json.JSONObject;

public class Login360Handler {

	private Context mContext;
	/**
	 * Receives every result and is called without a null check, so it must not be null.
	 */
	private SSOLoginCallback mCallback;

	public Login360Handler(Context context, SSOLoginCallback callback) {
		mContext = context;
		mCallback = callback;
	}

	// 360登陆授权回调接口
	public interface SSOLoginCallback {

		void onSSOLoginSuccess(String expireTime, String openId, String accessToken,
				String unionId);

		void onSSOLoginFail(String content);

		void onSSOLoginCancel(String content);

	}

	/**
	 * 初始化360SDK
	 */
	public void init() {
		// mContext must be an Activity here, or the cast below throws ClassCastException.
		Matrix.setFlag(0);
		// 注册Activity
		Matrix.init((Activity) mContext);
	}

	/**
	 * 调用360登录界面
	 */
	public void login() {
		Intent intent = createLoginIntent();
		Matrix.execute(mContext, intent, new DispatcherCallback());
	}

	public void switchLogin() {
		Intent intent = createSwitchIntent();
		// Dispatches through invokeActivity rather than execute, but reports through the same
		// callback as login.
		Matrix.invokeActivity(mContext, intent, new DispatcherCallback());
	}

	public void onDestroy() {
		/* SDK销毁处理 */
		Matrix.destroy(mContext);
	}

	private Intent createLoginIntent() {
		Intent intent = new Intent(mContext, ContainerActivity.class);
		/*
		 * 是否横屏显示弹窗 true:横屏 false:竖屏
		 */
		intent.putExtra("screen_orientation", false);
		/*
		 * 登录功能代码
		 */
		intent.putExtra("function_code", 257);
		/*
		 * 是否显示关闭按钮
		 */
		intent.putExtra("login_show_close_icon", true);

		/*
		 * 是否支持游戏方无网登录 true:支持 false:不支持
		 */
		intent.putExtra("support_offline", false);

		/*
		 * 是否显示设置页自动登录开关 true:显示 false:不显示
		 */
		intent.putExtra("show_autologin_switch", true);

		/*
		 * 是否取消欢迎进入选项 true:取消 false:不取消
		 */
		intent.putExtra("hide_wellcom", true);

		/*
		 * 自动登录失败是否弹出提示框 true:弹出 false:不弹出
		 */
		intent.putExtra("show_dlg_on_failed_autologin", true);
		return intent;
	}

	/**
	 * 账号切换界面
	 */
	private Intent createSwitchIntent() {
		// Carries fewer extras than the login intent: the auto-login switch flag and the
		// failed-auto-login dialog flag are not set.
		Intent intent = new Intent(mContext, ContainerActivity.class);
		intent.putExtra("screen_orientation", false);
		intent.putExtra("function_code", 258);
		intent.putExtra("login_show_close_icon", true);
		intent.putExtra("support_offline", false);
		intent.putExtra("hide_wellcom", true);
		return intent;
	}

	private class DispatcherCallback implements IDispatcherCallback {

		@Override
		public void onFinished(String data) {
			// An errno of -1, or no errno at all, stops here after isCancelLogin has already
			// reported the cancel. Otherwise data.access_token decides the outcome:
			// {"errno":0,"data":{"access_token":"t","expires_in":3600}} gives
			// onSSOLoginSuccess("3600", "", "t", ""), while a missing token or unparseable JSON
			// gives onSSOLoginFail with the raw string.
			if (!isCancelLogin(data)) {
				String accessToken = parseAccessTokenFromResultCode(data);
				if (!TextUtils.isEmpty(accessToken)) {
					long expiresIn = parseExpiresIn(data);
					mCallback.onSSOLoginSuccess(String.valueOf(expiresIn), "",
							accessToken, "");
				} else {
					mCallback.onSSOLoginFail(data);
				}
			}
		}

	}

	/**
	 * Reports the cancel itself before returning true. Unparseable input returns false, so the
	 * caller treats it as a failure.
	 */
	private boolean isCancelLogin(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			int errno = obj.optInt("errno", -1);
			if (errno == -1) {
				mCallback.onSSOLoginCancel(data);
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	private String parseAccessTokenFromResultCode(String data) {
		String accessToken = null;
		try {
			JSONObject obj = new JSONObject(data);
			JSONObject objData = obj.getJSONObject("data");
			accessToken = objData.getString("access_token");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return accessToken;
	}

	/**
	 * Returns 0 when data or expires_in is missing, so success then reports "0" as the expiry.
	 */
	private long parseExpiresIn(String data) {
		long expiresIn = 0;
		try {
			JSONObject obj = new JSONObject(data);
			JSONObject objData = obj.getJSONObject("data");
			expiresIn = objData.getLong("expires_in");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return expiresIn;
	}

}
