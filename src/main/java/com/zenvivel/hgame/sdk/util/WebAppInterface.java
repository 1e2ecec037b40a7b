/*
 * Bridges JavaScript calls from a game page in a web view into the SDK's native side. Simple calls
 * are handed straight to the SDKCallback or AppCallback singletons, with JSON text parsed into
 * model objects first. Calls that finish later always register a listener with EventDispatcher
 * before starting the native action, so a result cannot arrive with no listener in place. Each
 * listener wraps its result in a Message tagged with a callback code and sends it to the
 * callBackHandler kept by BaseAppInterface, which moves it off the calling thread.
 */
package com.zenvivel.hgame.sdk.util;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvivel.hgame.sdk.HGameSDKAndroid;
import com.zenvivel.hgame.sdk.callback.AppCallback;
import com.zenvivel.hgame.sdk.callback.EventDispatcher;
import com.zenvivel.hgame.sdk.callback.LoginEvent;
import com.zenvivel.hgame.sdk.callback.LoginResult;
import com.zenvivel.hgame.sdk.callback.OnLoginListener;
import com.zenvivel.hgame.sdk.callback.OnPayListener;
import com.zenvivel.hgame.sdk.callback.OnSSOLoginCallback;
import com.zenvivel.hgame.sdk.callback.OnShareListener;
import com.zenvivel.hgame.sdk.callback.PayEvent;
import com.zenvivel.hgame.sdk.callback.PayResult;
import com.zenvivel.hgame.sdk.callback.SDKCallback;
import com.zenvivel.hgame.sdk.callback.SSOLoginEvent;
import com.zenvivel.hgame.sdk.callback.SSOLoginResult;
import com.zenvivel.hgame.sdk.callback.ShareEvent;
import com.zenvivel.hgame.sdk.callback.ShareResult;
import com.zenvivel.hgame.sdk.callback.TicketEvent;
import com.zenvivel.hgame.sdk.callback.TicketResult;
import com.zenvivel.hgame.sdk.model.GameInfo;
import com.zenvivel.hgame.sdk.model.PageConfig;
import com.zenvivel.hgame.sdk.model.ShareData;
import com.zenvivel.hgame.sdk.model.UpdateMicroClientInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebAppInterface extends BaseAppInterface{
	/**
	 * Only the context and handler are passed on; every method below reads callBackHandler through
	 * the base class.
	 */
	public WebAppInterface(Context c, BaseJSCallbackInterface callBackHandler) {
		super(c, callBackHandler);		
	}
	
	/**
	 * The annotation is what makes a public method callable from page script on current Android
	 * versions; unannotated methods stay hidden.
	 */
	@JavascriptInterface
	public void backToApp(){
		SDKCallback.getInstance().backToApp();
	}
	
	/**
	 * Returns the string from CommonUtils unchanged, so the page gets it directly as the call's
	 * return value.
	 */
	@JavascriptInterface
	public String checkPay(){
		return CommonUtils.getCurrentImplPay();
	}
	
	/**
	 * 创建快捷方式  *
	 */
	@JavascriptInterface
	public void createShortCut(String iconImageUrl,String iconName,String iconUrl){
		SDKCallback.getInstance().createShortCut(iconImageUrl,iconName,iconUrl);
	}
	
	/**
	 * 游戏信息
	 */
	@JavascriptInterface
	public void gameInfo(String gameInfo){
		// Null or empty input is ignored; malformed JSON makes Gson throw back into the bridge
		// call.
		if(!TextUtils.isEmpty(gameInfo)){
			GameInfo info = new Gson().fromJson(gameInfo, GameInfo.class);
			SDKCallback.getInstance().setGameInfo(info);
		}
	}
	
	/**
	 * 获取Ticket 
	 */
	@JavascriptInterface
	public void getTicket(){
		// Registered before the request goes out, so a ticket returned at once still finds this
		// listener.
		EventDispatcher.getInstance().register(new TicketEvent(new TicketEvent.OnTicketListener() {
			@Override
			public void onGetTicket(TicketResult result) {
				Message message = new Message();
				message.what = TICKET_CALL_BACK;
				message.obj = result;
				callBackHandler.sendMessage(message);
			}
		}));
		// The result comes back later through onGetTicket as a TICKET_CALL_BACK message, not as a
		// return value.
		AppCallback.getInstance().getTicket();
	}
	
	/**
	 * 页面跳转URL控制
	 */
	@JavascriptInterface
	public void goToUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			SDKCallback.getInstance().gotoUrl(url);
		}
	}
	
	/**
	 * 页面控制
	 */
	@JavascriptInterface
	public void pageConfig(String pageConfig) {
		if (!TextUtils.isEmpty(pageConfig)) {
			PageConfig config = new Gson().fromJson(pageConfig, PageConfig.class);
			SDKCallback.getInstance().setPageConfig(config);
		}
	}
	
	/**
	 * 显示登录态
	 */
	@JavascriptInterface
	public void showLoginView() {
		// Success, failure and cancel all post the same LOGIN_CALL_BACK code, so the receiver must
		// tell outcomes apart from the LoginResult itself.
		EventDispatcher.getInstance().register(new LoginEvent(new OnLoginListener() {
			@Override
			public void onLoginComplete(LoginResult result) {
				Message message = new Message();
				message.what = LOGIN_CALL_BACK;
				message.obj = result;
				callBackHandler.sendMessage(message);
			}
			@Override
			public void onLoginFail(LoginResult result) {
				Message message = new Message();
				message.what = LOGIN_CALL_BACK;
				message.obj = result;
				callBackHandler.sendMessage(message);
			}
			@Override
			public void onLoginCancel(LoginResult result) {
				Message message = new Message();
				message.what = LOGIN_CALL_BACK;
				message.obj = result;
				callBackHandler.sendMessage(message);
			}
		}));
		// Login starts only after the listener is registered.
		AppCallback.getInstance().login();
	}
	
	/**
	 * SSO登录
	 */
	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void showSSOLoginView(String type) {
		Log.e("test", "showSSOLoginView");
		// Same pattern as login, but every outcome is posted with SSO_CALL_BACK.
		EventDispatcher.getInstance().register(new SSOLoginEvent(new OnSSOLoginCallback() {
			@Override
			public void onSSOLoginComplete(SSOLoginResult result) {
				Message message = new Message();
				message.what = SSO_CALL_BACK;
				message.obj = result;
				callBackHandler.sendMessage(message);
			}

			@Override
			public void onSSOLoginFail(SSOLoginResult result) {
				Message message = new Message();
				message.what = SSO_CALL_BACK;
				message.obj = result;
				callBackHandler.sendMessage(message);
			}

			@Override
			public void onSSOLoginCancel(SSOLoginResult result) {
				Message message = new Message();
				message.what = SSO_CALL_BACK;
				message.obj = result;
				callBackHandler.sendMessage(message);
			}
		}));
		// The type string is passed through unchecked, unlike login, which takes no argument.
		SDKCallback.getInstance().onSSOLogin(type);
	}

	/**
	 * 显示分享
	 */
	@JavascriptInterface
	public void showShareView(String data) {
		EventDispatcher.getInstance().register(new ShareEvent(
				new OnShareListener() {
					@Override
					public void onShareComplete(ShareResult result) {
						Message message = new Message();
						message.what = SHARE_CALL_BACK;
						message.obj = result;
						callBackHandler.sendMessage(message);
					}

					@Override
					public void onShareFail(ShareResult result) {
						Message message = new Message();
						message.what = SHARE_CALL_BACK;
						message.obj = result;
						callBackHandler.sendMessage(message);
					}

					@Override
					public void onShareCancel(ShareResult result) {
						Message message = new Message();
						message.what = SHARE_CALL_BACK;
						message.obj = result;
						callBackHandler.sendMessage(message);
					}
				}));

		// Parsing needs a JSON object: a null string or a JSON array or primitive throws here,
		// after the listener is already registered.
		JsonParser parse = new JsonParser();
		JsonObject jsonObj = parse.parse(data).getAsJsonObject();
		ShareData responseData = new Gson().fromJson(jsonObj, ShareData.class);
		// Routing example: type "wx" or "wxtl" goes to SDKCallback with the parsed ShareData; any
		// other type, or none, sends the original raw string to AppCallback.
		if( responseData != null && ("wx".equals(responseData.type) || "wxtl".equals(responseData.type)) ){
			SDKCallback.getInstance().onShareWeixin(responseData);
		}else{
			AppCallback.getInstance().share(data);
		}
	}
	/**
	 * 显示支付
	 */
	@JavascriptInterface
	public void showPayView(String payData, String payType) {
		// Both arguments must be non-empty, otherwise nothing is registered and no payment starts.
		if(TextUtils.isEmpty(payData) || TextUtils.isEmpty(payType)){
			return;
		}
		// All three payment outcomes post PAY_CALL_BACK with the PayResult as the message object.
		EventDispatcher.getInstance().register(new PayEvent(new OnPayListener(){
			@Override
			public void onPayComplete(PayResult result) {
				Message message = new Message();
				message.what = PAY_CALL_BACK;
				message.obj = result;
				callBackHandler.sendMessage(message);
			}
			@Override
			public void onPayFail(PayResult result) {
				Message message = new Message();
				message.what = PAY_CALL_BACK;
				message.obj = result;
				callBackHandler.sendMessage(message);
			}
			@Override
			public void onPayCancel(PayResult result) {
				Message message = new Message();
				message.what = PAY_CALL_BACK;
				message.obj = result;
				callBackHandler.sendMessage(message);
			}
		}));
		
		// Exact, case-sensitive match: "pay_app" goes to AppCallback, while "alipay_sdk" and
		// "pay_weixin_sdk" go to SDKCallback. Any other type leaves the listener registered but
		// starts no payment.
		if(payType.equals("pay_app")){
			AppCallback.getInstance().pay(payData,payType);
		}else if(payType.equals("alipay_sdk")||payType.equals("pay_weixin_sdk")){
			 //sdk支付
            SDKCallback.getInstance().pay(payData, payType);
        }
	}
	
	/**
	 * 获取微端信息
	 */
	@JavascriptInterface
	public String getMicroClientInfo(){
		// Only the version, name, game id and app id come from HGameSDKAndroid; sdk_version and
		// mc_core_type are fixed literals.
		String mcVersion = HGameSDKAndroid.gethGameMicroClientVersion();
		String sdkVersion = "1";
		String mcCoreType = "webview";
		String mcName = HGameSDKAndroid.gethGameMicroClientName();
		String mcGameId = HGameSDKAndroid.gethGameMicroClientGameId();
		String mcAppId = HGameSDKAndroid.gethGameMicroClientAppId();

		// A HashMap gives no key order, so the page must read fields by name, not by position in
		// the string.
		Map<String,String> microClientInfo = new HashMap<String,String>();
		microClientInfo.put("mc_version",mcVersion);
		microClientInfo.put("sdk_version", sdkVersion);
		microClientInfo.put("mc_core_type", mcCoreType);
		microClientInfo.put("mc_name", mcName);
		microClientInfo.put("mc_game_id", mcGameId);
		microClientInfo.put("mc_app_id", mcAppId);
		// Returns one flat JSON object with six string fields, such as mc_core_type set to
		// "webview".
		JSONObject object = new JSONObject(microClientInfo);
		return object.toString();
	}
	
	/**
	 * 更新微端
	 */
	@JavascriptInterface
	public void onUpdateMicroClient(String updateInfoStr){
		// An empty string skips the update; otherwise it must deserialize into
		// UpdateMicroClientInfo.
		if (!TextUtils.isEmpty(updateInfoStr)) {
			UpdateMicroClientInfo updateInfo = new Gson().fromJson(updateInfoStr, UpdateMicroClientInfo.class);
			SDKCallback.getInstance().onUpdateMicroClient(updateInfo);
		}
	}
	
    /**
     * 清除微端缓存
     */
	@JavascriptInterface
    public void onClearMicroClientCache(boolean reload){
		// The reload flag from script is forwarded unchanged to onClearCache.
		SDKCallback.getInstance().onClearCache(reload);	
	}
	
	/**
	 * 判断SDK支持的方法
	 */
	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	// 查询微端当前版本支持的特性方法
    public String checkInterface() {
        // Also carries the org.xwalk.core annotation, so it can be called in that runtime as well
        // as in the standard web view, like showSSOLoginView.
        return AppCallback.getInstance().getAppSupportedInterface();
    }

}
