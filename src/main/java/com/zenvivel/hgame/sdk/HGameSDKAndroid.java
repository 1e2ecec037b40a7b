/*
 * Keeps the SDK's process-wide settings in static fields, opens the game web activity, and turns
 * outcome codes into result objects for registered listeners. Host code stores keys through the
 * init and set methods, and other code reads them back through the getters. getNewGameIndicator
 * sends the game app key, so init should run before it. The result methods each build a result
 * object, hand it to EventDispatcher and then clear the dispatcher. Nothing here is synchronised,
 * so each field holds whatever was written to it last.
 */
package com.zenvivel.hgame.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zenvivel.hgame.sdk.browser.HGameInterface;
import com.zenvivel.hgame.sdk.callback.AppCallback;
import com.zenvivel.hgame.sdk.callback.EventDispatcher;
import com.zenvivel.hgame.sdk.callback.IHGameEventCallback;
import com.zenvivel.hgame.sdk.callback.LoginResult;
import com.zenvivel.hgame.sdk.callback.PayResult;
import com.zenvivel.hgame.sdk.callback.SSOLoginResult;
import com.zenvivel.hgame.sdk.callback.ShareResult;
import com.zenvivel.hgame.sdk.callback.TicketResult;
import com.zenvivel.hgame.sdk.model.NewGameRequest;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;
import com.zenvivel.hgame.sdk.util.ApiRequest;
import com.zenvivel.hgame.sdk.util.CommonUtils;
import com.zenvivel.hgame.sdk.util.Config;

public class HGameSDKAndroid {

    /** 游戏的APPKey */
    private static String hGameAppKey;

    /** 微信的APPKey */
    private static String hGameWXAppKey;

    /** 微信的AppSecret */
    private static String hGameWXAppSecret;

    /** 微博AppKey */
    private static String hGameWeiboAppKey;

    /** 微博回调URL */
    private static String hGameWeiboCallbackUrl;

    /** 微博授权范围 */
    private static String hGameWeiboScope;

    /** QQ AppId */
    private static String hGameQQAppId;

    /** QQ 授权范围 */
    private static String hGameQQScope;

    /**
     * The five micro client fields are written together by setMicroClientInfo and stay null until
     * it is called.
     */
    private static String hGameMicroClientName;

    private static String hGameMicroClientVersion;

    private static String hGameMicroClientGameId;

    private static String hGameMicroClientAppId;

    private static String hGameMicroClientCoreType;

    /**
     * Stays 0 until setIcon is called.
     */
    private static int hGameIconResId;

    /**
     * Stays null until initWithHGameActivity runs; until then onPostResult drops every result.
     */
    private static HGameInterface mInterface;

    /**
     * Kept only in memory and null until setCurrentAccessToken is called.
     */
    private static String mS360AccessToken;

    /**
     * Stored as given with no check, so a later call replaces the key and a null key is accepted.
     */
    public static void init(String appKey) {
        hGameAppKey = appKey;
    }

    public static void initWithHGameActivity(HGameInterface iface) {
        mInterface = iface;
    }
    
    /**
     * When no interface has been registered, the result is discarded without any error.
     */
    public static void onPostResult(String biz, HGamePluginResult result){
    	if(mInterface != null)
    		mInterface.onPostResult(biz, result);
    }

    /**
     * Both values are replaced together, so a second call overwrites the earlier pair.
     */
    public static void initWX(String wxAppKey, String wxAppSecret) {
        hGameWXAppKey = wxAppKey;
        hGameWXAppSecret = wxAppSecret;
    }

    public static void initWeibo(String weiboAppKey, String weiboCallbackUrl, String weiboScope) {
        hGameWeiboAppKey = weiboAppKey;
        hGameWeiboCallbackUrl = weiboCallbackUrl;
        hGameWeiboScope = weiboScope;
    }

    public static void initQQ(String qqAppId, String qqScope) {
        hGameQQAppId = qqAppId;
        hGameQQScope = qqScope;
    }

    /**
     * All five values are replaced at once, so passing null for one of them clears it.
     */
    public static void setMicroClientInfo(String name, String version, String gameId, String appId, String coreType) {
        hGameMicroClientName = name;
        hGameMicroClientVersion = version;

        hGameMicroClientGameId = gameId;
        hGameMicroClientAppId = appId;
        hGameMicroClientCoreType = coreType;
    }

    public static void setIcon(int resId) {
        hGameIconResId = resId;
    }

    public static String gethGameMicroClientName() {
        return hGameMicroClientName;
    }

    public static String gethGameMicroClientVersion() {
        return hGameMicroClientVersion;
    }

    public static String gethGameMicroClientGameId() {
        return hGameMicroClientGameId;
    }

    public static String gethGameMicroClientAppId() {
        return hGameMicroClientAppId;
    }

    public static String gethGameWXAppKey() {
        return hGameWXAppKey;
    }

    public static String gethGameWXAppSecret() {
        return hGameWXAppSecret;
    }

    public static String gethGameMicroClientCoreType() {
        return hGameMicroClientCoreType;
    }

    public static String gethGameWeiboAppKey() {
        return hGameWeiboAppKey;
    }

    public static String gethGameWeiboCallbackUrl() {
        return hGameWeiboCallbackUrl;
    }

    public static String gethGameWeiboScope() {
        return hGameWeiboScope;
    }

    public static String gethGameQQAppId() {
        return hGameQQAppId;
    }

    public static String gethGameQQScope() {
        return hGameQQScope;
    }

    public static int gethGameIconResId() {
        return hGameIconResId;
    }

    /**
     * Each setter registers its listener under a fixed name, which ties that listener to one kind
     * of result.
     */
    public static void setLoginCallback(IHGameEventCallback callback) {
        AppCallback.getInstance().registerCallback("login", callback);
    }

    public static void setTicketCallback(IHGameEventCallback callback) {
        AppCallback.getInstance().registerCallback("ticket", callback);
    }

    public static void setShareCallback(IHGameEventCallback callback) {
        AppCallback.getInstance().registerCallback("share", callback);
    }

    public static void setPayCallback(IHGameEventCallback callback) {
        AppCallback.getInstance().registerCallback("pay", callback);
    }

    /**
     * 启动游戏SDK
     *
     * @param url 游戏对应的H5链接地址
     */
    public static void openGameView(final Context context, String url) {
        // Same as the three-argument form, using the normal web view flag.
        openGameView(context, url, HGameConst.WEBVIEW_FLAG_NORMAL);
    }

    public static void openGameView(final Context context, String url, int webViewFlag) {
        Intent intent = new Intent(context, HGameActivity.class);
        // The URL is first passed through CommonUtils.getRealUrl, and that result, not the raw
        // argument, goes into the intent.
        String realUrl = CommonUtils.getRealUrl(context, url);
        intent.putExtra(" extra_url", realUrl);
        intent.putExtra("extra_core_type", webViewFlag);
        context.startActivity(intent);
    }

    /**
     * An Activity is required because startActivityForResult is used; actResultCode is the request
     * code handed back to that activity's onActivityResult.
     */
    public static void openGameViewWithResult(Activity context, String url, int webViewFlag, int actResultCode) {
        Intent intent = new Intent(context, HGameActivity.class);
        String realUrl = CommonUtils.getRealUrl(context, url);
        intent.putExtra(" extra_url", realUrl);
        intent.putExtra("extra_core_type", webViewFlag);
        context.startActivityForResult(intent, actResultCode);
    }

    /**
     * Success, fail and cancel are sent with event type 1 and second argument 1, 2 or 3, while the
     * LoginResult codes are 0, -2 and -1. An unknown responseType sends nothing.
     */
    public static void loginResult(int responseType, String resultData) {
        switch (responseType) {
            case HGameConst.LOGIN_CALLBACK_SUCCESS:
                EventDispatcher.getInstance().dispatch(1, 1,
                        (new LoginResult(resultData, 0, "success", "登录成功")));
                break;
            case HGameConst.LOGIN_CALLBACK_FAIL:
                EventDispatcher.getInstance().dispatch(1, 2,
                        (new LoginResult(resultData, -2, "fail", "登录失败")));
                break;
            case HGameConst.LOGIN_CALLBACK_CANCEL:
                EventDispatcher.getInstance().dispatch(1, 3,
                        (new LoginResult(resultData, -1, "cancel", "登录取消")));
                break;
            default:
                break;
        }
        // Runs after every branch, including default, so the dispatcher is cleared even when
        // nothing was sent.
        EventDispatcher.getInstance().clear();
    }

    /**
     * Uses event type 3 with second argument 0, -1 or -2, unlike login's 1, 2 or 3. The
     * ShareResult codes keep 0 for success, -2 for fail and -1 for cancel.
     */
    public static void shareResult(int responseType, String resultData) {
        switch (responseType) {
            case HGameConst.SHARE_CALLBACK_SUCCESS:
                EventDispatcher.getInstance().dispatch(3, 0,
                        (new ShareResult(resultData, 0, "success", "分享成功")));
                break;
            case HGameConst.SHARE_CALLBACK_FAIL:
                EventDispatcher.getInstance().dispatch(3, -1,
                        (new ShareResult(resultData, -2, "fail", "分享失败")));
                break;
            case HGameConst.SHARE_CALLBACK_CANCEL:
                EventDispatcher.getInstance().dispatch(3, -2,
                        (new ShareResult(resultData, -1, "cancel", "分享取消")));
                break;
            default:
                break;
        }
        EventDispatcher.getInstance().clear();
    }

    /**
     * Same pattern as shareResult, but with event type 2 and PayResult objects.
     */
    public static void payResult(int responseType, String resultData) {
        switch (responseType) {
            case HGameConst.PAY_CALLBACK_SUCCESS:
                EventDispatcher.getInstance().dispatch(2, 0,
                        (new PayResult(resultData, 0, "success", "支付成功")));
                break;
            case HGameConst.PAY_CALLBACK_FAIL:
                EventDispatcher.getInstance().dispatch(2, -1,
                        (new PayResult(resultData, -2, "fail", "支付失败")));
                break;
            case HGameConst.PAY_CALLBACK_CANCEL:
                EventDispatcher.getInstance().dispatch(2, -2,
                        (new PayResult(resultData, -1, "cancel", "支付取消")));
                break;
            default:
                break;
        }
        EventDispatcher.getInstance().clear();
    }

    /**
     * Only the success code sends anything; every other code only clears the dispatcher.
     */
    public static void ticketResult(int responseType, String resultData) {
        switch (responseType) {
            case HGameConst.TICKET_CALLBACK_SUCCESS:
                EventDispatcher.getInstance().dispatch(4, 0, (new TicketResult(resultData)));
                break;
            default:
                break;
        }
        EventDispatcher.getInstance().clear();
    }

    /**
     * 是否有新游戏提示
     *
     * @param context
     * @param callback
     */
    public static void getNewGameIndicator(final Context context, final HGameCallbackListener.INewGameIndicator callback) {
        // The anonymous subclass overrides the request hooks, so the caller's callback runs only
        // from onSuccess once the response arrives.
        ApiRequest<NewGameRequest> apiRequest = new ApiRequest<NewGameRequest>(context) {

            @Override
            protected void onSuccess(NewGameRequest data) {
                super.onSuccess(data);
                NewGameRequest.NewGameData responseData = data.data;
                // The check runs before saveLastNewGame, so this response's id is not yet saved
                // when the show decision is made; the new id and url are stored whatever the
                // outcome.
                boolean checkShouldShowNewGame = CommonUtils.checkShouldShowNewGame(context, responseData.id);
                CommonUtils.saveLastNewGame(context, responseData.id, responseData.url);
                if (checkShouldShowNewGame) {
                	// Called only when the check allowed it; otherwise the response is only saved.
                	callback.onNewGameIndicator(responseData.id, responseData.name, responseData.url, responseData.logo, responseData.summary);
                }
            }

            @Override
            protected void onFail(int errorCode, String errorMsg, String errorData) {
                super.onFail(errorCode, errorMsg, errorData);
            }
        };

        NewGameRequest.Input input = new NewGameRequest.Input();
        // Reads the static app key, which is null if init was never called.
        input.setAppKey(hGameAppKey);
        apiRequest.callApi(Config.HGAME_NEW_GAME, input, NewGameRequest.class);
    }

    /**
     * 检查是否是从默认键快速启动游戏 在你的快速入口调用该方法即可。
     *
     * @param intent intent 可为 null
     */
    public static void handleIntentFromShortCut(Intent intent, final HGameCallbackListener.IOpenFromShortCut callback) {
        // The null checks come first so that getAction and getData are never dereferenced on a
        // null intent. Only the action START_GAME with the scheme hgame and a data URI passes.
        if (intent != null && intent.getAction() != null &&
                intent.getAction().equals("com.zenvivel.hgame.sdk.START_GAME") &&
                "hgame".equals(intent.getScheme()) &&
                intent.getData() != null) {
            Uri data = intent.getData();
            String uri = data.toString();
            // Drops the first eight characters, the length of the scheme prefix, so a 20-character
            // data string gives the callback its last 12 characters.
            String url = uri.substring("hgame://".length());
            // An empty remainder, as when the URI is only the prefix, never reaches the callback,
            // and a null callback is skipped.
            if(callback != null && !TextUtils.isEmpty(url)){
            	callback.onOpenHGameFromShortCut(url);
            }
        }

    }
    
    /**
     * Uses event type 5 with second argument 1, 2 or 3, like login, and SSOLoginResult codes 0, -2
     * and -1.
     */
    public static void ssoLoginResult(int responseType, String resultData) {
        switch (responseType) {
            case HGameConst.SSO_LOGIN_CALLBACK_SUCCESS:
                EventDispatcher.getInstance().dispatch(5, 1, (new SSOLoginResult(0,resultData)));
                break;
            case HGameConst.SSO_LOGIN_CALLBACK_FAIL:
                EventDispatcher.getInstance().dispatch(5, 2, (new SSOLoginResult(-2,resultData)));
                break;
            case HGameConst.SSO_LOGIN_CALLBACK_CANCEL:
                EventDispatcher.getInstance().dispatch(5, 3, (new SSOLoginResult(-1,resultData)));
                break;
            default:
                break;
        }
        EventDispatcher.getInstance().clear();
    }
    
    
    public static String getCurrentAccessToken(){
    	return mS360AccessToken;
    }
    
    /**
     * Overwrites the stored token; nothing in this class clears it except passing null.
     */
    public static void setCurrentAccessToken(String s360AccessToken){
    	mS360AccessToken = s360AccessToken;
    }
    
}
