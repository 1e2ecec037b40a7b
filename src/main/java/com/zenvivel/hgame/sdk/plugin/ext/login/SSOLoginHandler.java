package com.zenvivel.hgame.sdk.plugin.ext.login;

import android.content.Context;

/**
 * One implementation per SSO platform. The constants are the values written into the result's
 * platform field.
 */
public abstract class SSOLoginHandler {
	public static final String SSO_QQ = "QQ_APP";
	public static final String SSO_WEIBO = "WEIBO_APP";
	public static final String SSO_TENCENT = "TENCENT";
	public static final String SSO_WEIXIN = "WEIXIN";
	public static final String SSO_360 = "S360";
	
    /**
     * Some subclasses cast this to Activity (the 360 handler does), so an Activity should be
     * passed in.
     */
    public Context mContext;
	
	public SSOLoginHandler(Context context) {
		mContext = context;
	}
	
	/**
	 * 初始化sso相关设置
	 */
	public abstract void init();
	
	/**
	 * 登录
	 */
	public abstract void login();
	
	/**
	 * 切换账号登录
	 */
	public abstract void switchLogin();
	
	/**
	 * 传递登录之后的intent
	 * @param intent intent
	 */
	public abstract void onHandleAuthResponse(Object intent);
	
	/**
	 * sso登录成功回调
	 * @param expireTime 过期时间
	 * @param openId 微信/QQ的OpenID
	 * @param accessToken 访问第三方接口的accessToken
	 * @param unionid 微信平台的分配的唯一id
	 */
	public abstract void onSSOLoginSuccess(String expireTime, String openId, String accessToken, String unionid);
	
	/**
	 * sso登录失败
	 * @param result 失败原因的描述
	 */
	public abstract void onSSOLoginFail(String result);
	
	/**
	 * sso登录取消
	 * @param result 取消登录的描述
	 */
	public abstract void onSSOLoginCancel(String result);
	
	/**
	 * Releases the platform SDK's resources.
	 */
	public abstract void onDestroy();
}
