/*
 * Runs a sign-on flow through the Matrix SDK and turns its JSON replies into HGameSSOLoginResult
 * objects. init must run first; it casts the stored context to Activity, so the handler must be
 * built with an activity. login and switchLogin launch ContainerActivity with different extras,
 * and both route the reply through DispatcherCallback. That callback picks cancel, success or
 * failure, and each case posts "ssoLoginCallback" through HGameSDKAndroid; success also stores the
 * access token.
 */
package com.zenvivel.hgame.sdk.plugin.ext.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenvivel.hgame.sdk.HGameSDKAndroid;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONException;
import org.json.JSONObject;

public class SSOLoginHandler360 extends SSOLoginHandler {

	public SSOLoginHandler360(Context context) {
		super(context);
	}

	/**
	 * 初始化sso相关设置
	 */
	@Override
	public void init() {
		// The flag is set before init; its meaning is defined by Matrix.
		Matrix.setFlag(0);
		Matrix.init((Activity) mContext);
	}

	/**
	 * 登录
	 */
	@Override
	public void login() {
		Intent intent = createLoginIntent();
        Matrix.execute(mContext, intent, new DispatcherCallback());
	}

	/**
	 * 切换账号登录
	 */
	@Override
	public void switchLogin() {
		Intent intent = createSwitchIntent();
        // Unlike login, this uses invokeActivity, and its intent leaves out the auto-login extras.
        Matrix.invokeActivity(mContext, intent, new DispatcherCallback());
	}

	/**
	 * 传递登录之后的intent
	 * @param response intent
	 */
	@Override
	public void onHandleAuthResponse(Object response) {
		
	}

	/**
	 * sso登录成功回调
	 * @param expireTime 过期时间
	 * @param openId
	 * @param accessToken 访问第三方接口的accessToken
	 * @param unionid
	 */
	@Override
	public void onSSOLoginSuccess(String expireTime, String openId, String accessToken, String unionid) {
		// Called from DispatcherCallback with empty openId and unionid, so uid and unionid are
		// empty strings for this platform.
		HGameSSOLoginResult.HGameSSOLoginResultData data = new HGameSSOLoginResult.HGameSSOLoginResultData();
		data.setAccesstoken(accessToken);
		data.setExpiretime(expireTime);
		data.setUid(openId);
		data.setPlatform(SSO_360);
		data.setUnionid(unionid);
		HGameSSOLoginResult result = new HGameSSOLoginResult(HGamePluginResult.Status.SUCCESS, data);
		HGameSDKAndroid.onPostResult("ssoLoginCallback", result);
		// The token is stored only after the result is posted.
		HGameSDKAndroid.setCurrentAccessToken(accessToken);
	}

	/**
	 * sso登录失败
	 * @param result 失败原因的描述
	 */
	@Override
	public void onSSOLoginFail(String result) {
		// The failure text is not forwarded; the web side only receives {"_from":"h5app"} with
		// ERROR status.
		HGameSSOLoginResult.HGameSSOLoginFailData data = new HGameSSOLoginResult.HGameSSOLoginFailData("h5app");
		HGameSSOLoginResult loginResult = new HGameSSOLoginResult(HGamePluginResult.Status.ERROR, data);
		HGameSDKAndroid.onPostResult("ssoLoginCallback", loginResult);
	}

	/**
	 * sso登录取消
	 * @param result 取消登录的描述
	 */
	@Override
	public void onSSOLoginCancel(String result) {
		// Same payload as a failure, told apart only by CANCEL status.
		HGameSSOLoginResult.HGameSSOLoginFailData data = new HGameSSOLoginResult.HGameSSOLoginFailData("h5app");
		HGameSSOLoginResult loginResult = new HGameSSOLoginResult(HGamePluginResult.Status.CANCEL, data);
		HGameSDKAndroid.onPostResult("ssoLoginCallback", loginResult);
	}
	
	@Override
	public void onDestroy() {
		Matrix.destroy(mContext);
	}
	
    /**
     * Both intents set function_code and the shared display extras; only this one asks for the
     * auto-login switch and a dialog when auto-login fails.
     */
    private Intent createLoginIntent() {
        Intent intent = new Intent(mContext, ContainerActivity.class);
        intent.putExtra("screen_orientation", false);
        intent.putExtra("function_code", 257);
        intent.putExtra("login_show_close_icon", true);
        intent.putExtra("support_offline", false);
        intent.putExtra("show_autologin_switch", true);
        intent.putExtra("hide_wellcom", true);
        intent.putExtra("show_dlg_on_failed_autologin", true);
        return intent;
    }
    
    private Intent createSwitchIntent() {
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
            if (isCancelLogin(data)) {
                return;
            }
            String token = parseAccessTokenFromResultCode(data);
            // Example: {"errno":0,"data":{"access_token":"abc","expires_in":3600}} gives success
            // with expireTime "3600"; a missing or empty token ends in failure.
            if (!TextUtils.isEmpty(token)) {
                long expires = parseExpiresIn(data);
                onSSOLoginSuccess(String.valueOf(expires), "", token, "");
            } else {
                onSSOLoginFail(data);
            }
        }
    }

    /**
     * 判断是否用户取消了登录
     * @param data
     * @return true 表示取消登录，false 表示没有取消登录
     */
    private boolean isCancelLogin(String data) {
        try {
            JSONObject jo = new JSONObject(data);
            // A missing errno counts as -1, so {} or {"errno":-1} both count as a cancel.
            int errno = jo.optInt("errno", -1);
            if (errno == -1) {
                onSSOLoginCancel(data);
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 从返回的data里解析token
     */
    private String parseAccessTokenFromResultCode(String data) {
        String token = null;
        try {
            JSONObject jo = new JSONObject(data);
            JSONObject jdata = jo.getJSONObject("data");
            // Throws, and leaves token null, when either "data" or "access_token" is missing.
            token = jdata.getString("access_token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * 获取过期时间
     * @return 过期时间
     */
    private long parseExpiresIn(String data) {
        long expires = 0L;
        try {
            JSONObject jo = new JSONObject(data);
            JSONObject jdata = jo.getJSONObject("data");
            // A missing value leaves expires at 0, so success then reports expireTime "0".
            expires = jdata.getLong("expires_in");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return expires;
    }
}
