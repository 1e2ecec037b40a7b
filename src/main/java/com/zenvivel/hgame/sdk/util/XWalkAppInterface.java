/*
 * Exposes native app and SDK features to script running in an XWalk web view, where every
 * @JavascriptInterface method can be called from the page. Simple calls forward their arguments to
 * the AppCallback or SDKCallback singletons, and some return a string straight back to the page.
 * The login, share, pay, ticket and SSO calls follow one pattern. Each first registers a listener
 * with EventDispatcher and then starts the action. Every outcome of that action, whether complete,
 * fail or cancel, wraps its result object in a Message with a feature-specific what code and sends
 * it to the inherited callBackHandler. JSON arguments are turned into model objects with Gson
 * before they are handed on.
 */
package com.zenvivel.hgame.sdk.util;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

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
import org.xwalk.core.JavascriptInterface;

/**
 * XWalk内核
 */
public class XWalkAppInterface extends BaseAppInterface {



    /**
     * Passes both arguments to BaseAppInterface, which also supplies the callBackHandler and the
     * *_CALL_BACK codes that every listener below relies on.
     */
    public XWalkAppInterface(Context context, JSCallbackInterfaceXWalk webAppCallback) {
        super(context, webAppCallback);
    }

    /**
     * 获取App支持的接口
     */
    @JavascriptInterface
    public String checkInterface(){

        // The page receives whatever string AppCallback reports, unchanged.
        return AppCallback.getInstance().getAppSupportedInterface();
    }

    /**
     * 获取当前支付实现类型
     */
    @JavascriptInterface
    public String checkPay(){

        return CommonUtils.getCurrentImplPay();
    }

    /**
     * 创建桌面快捷方式
     */
    @JavascriptInterface
    public void createShortCut(String iconImageUrl, String iconName, String iconUrl){
        // All three strings are forwarded without any null or empty check, unlike goToUrl.
        SDKCallback.getInstance().createShortCut(iconImageUrl,iconName,iconUrl);
    }
    /**
     * 跳转url
     * @param url
     */
    @JavascriptInterface
    public void goToUrl(String url){
        // A null or empty url is dropped silently, and the page gets no signal back.
        if(!TextUtils.isEmpty(url)){
            SDKCallback.getInstance().gotoUrl(url);
        }
    }
    /**
     * 返回App
     */
    @JavascriptInterface
    public void backToApp(){
        SDKCallback.getInstance().backToApp();
    }

    /**
     * 得到票据
     */

    @JavascriptInterface
    public void getTicket(){
        // The listener is registered before AppCallback.getTicket runs, so the result can reach
        // the page even if it arrives during that call; it is delivered as TICKET_CALL_BACK.
        EventDispatcher.getInstance().register(new TicketEvent(new TicketEvent.OnTicketListener() {
            @Override
            public void onGetTicket(TicketResult ticketResult) {
                Message message = new Message();
                message.what = TICKET_CALL_BACK;
                message.obj = ticketResult;
                callBackHandler.sendMessage(message);
            }
        }));
        AppCallback.getInstance().getTicket();
    }

    /**
     * 登录回调
     */
    @JavascriptInterface
    public void showLoginView(){
        // Complete, fail and cancel all post the same LOGIN_CALL_BACK code, so whatever handles
        // the message must tell the outcomes apart from the LoginResult itself.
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
        AppCallback.getInstance().login();
    }

    /**
     * 分享回调
     * @param json
     */
    @JavascriptInterface
    public void showShareView(String json){
        EventDispatcher.getInstance().register(new ShareEvent(new OnShareListener() {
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
        // The json argument must be the text of a JSON object; null, empty or non-object input
        // throws here.
        JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
        ShareData shareData = new Gson().fromJson(jsonObject, ShareData.class);
        // Only a type of exactly "wx" or "wxtl" goes to onShareWeixin with the parsed ShareData.
        // Any other type, including a missing one, sends the original json string to
        // AppCallback.share instead.
        if(shareData != null && ("wx".equals(shareData.type) || "wxtl".equals(shareData.type))){
            SDKCallback.getInstance().onShareWeixin(shareData);
        }else{
            AppCallback.getInstance().share(json);
        }
    }

    /**
     * 支付回调
     * @param json
     * @param payType
     */

    @JavascriptInterface
    public void showPayView(String json, String payType){
        // If either argument is null or empty, no listener is registered and no payment starts, so
        // the page never receives a PAY_CALL_BACK.
        if(!TextUtils.isEmpty(json) && !TextUtils.isEmpty(payType))
        {
            EventDispatcher.getInstance().register(new PayEvent(new OnPayListener() {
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
            // Only the exact value "pay_app" routes to the app side; every other non-empty payType
            // is handled by SDKCallback, and both receive the same two arguments.
            if(payType.equals("pay_app"))
            {
                AppCallback.getInstance().pay(json,payType);
            }else
            {
                SDKCallback.getInstance().pay(json, payType);
            }
        }
    }
    /**
     * 配置页面
     * @param json
     */

    @JavascriptInterface
    public void pageConfig(String json){
        if(!TextUtils.isEmpty(json))
        {
            // Gson fills PageConfig fields by matching JSON member names, and members with no
            // matching field are ignored.
            PageConfig pageConfig = new Gson().fromJson(json, PageConfig.class);
            SDKCallback.getInstance().setPageConfig(pageConfig);
        }
    }

    /**
     * 游戏信息
     * @param json
     */

    @JavascriptInterface
    public void gameInfo(String json){
        if(!TextUtils.isEmpty(json))
        {
            // As in pageConfig, an empty string is skipped; otherwise the parsed GameInfo replaces
            // whatever the SDK receives through setGameInfo.
            GameInfo gameInfo = new Gson().fromJson(json, GameInfo.class);
            SDKCallback.getInstance().setGameInfo(gameInfo);
        }
    }


    /**
     * get mc info
     */

    @JavascriptInterface

    public String getMicroClientInfo() {
        Log.e("test", "getMicroClientInfo");
        // Four of the values come from static getters on HGameSDKAndroid, while sdk_version and
        // mc_core_type are fixed strings.
        String mc_version = HGameSDKAndroid.gethGameMicroClientVersion();
        String sdk_version = "1";
        String mc_core_type = "webview";
        String mc_name = HGameSDKAndroid.gethGameMicroClientName();
        String mc_game_id = HGameSDKAndroid.gethGameMicroClientGameId();
        String mc_app_id = HGameSDKAndroid.gethGameMicroClientAppId();

        Map<String, String> map = new HashMap<>();
        map.put("mc_version", mc_version);
        map.put("sdk_version", sdk_version);
        map.put("mc_core_type", mc_core_type);
        map.put("mc_name", mc_name);
        map.put("mc_game_id", mc_game_id);
        map.put("mc_app_id", mc_app_id);
        // The six entries become one flat JSON object; because they come from a HashMap, the key
        // order in the returned text is not fixed.
        JSONObject jsonObject = new JSONObject(map);
        return jsonObject.toString();
    }

    /**
     * on mc update
     * @param json
     */

    @JavascriptInterface
    public void onUpdateMicroClient(String json){
        if(!TextUtils.isEmpty(json))
        {
            // Empty input is ignored; otherwise the parsed UpdateMicroClientInfo is passed to
            // SDKCallback for handling.
            UpdateMicroClientInfo updateInfo = new Gson().fromJson(json, UpdateMicroClientInfo.class);
            SDKCallback.getInstance().onUpdateMicroClient(updateInfo);
        }
    }

    /**
     * on mc clear cache
     * @param reload
     */

    @JavascriptInterface
    public void onClearMicroClientCache(boolean reload){
        // The reload flag from the page is passed through unchanged, with no other work done here.
        SDKCallback.getInstance().onClearCache(reload);
    }

    /**
     * 用户中心登录回调
     * @param type
     */
    @JavascriptInterface
    public void showSSOLoginView(String type){
        Log.e("test", "showSSOLoginView");
        // This follows the login pattern but posts SSO_CALL_BACK for all three outcomes, and type
        // is forwarded to onSSOLogin without any check.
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
        SDKCallback.getInstance().onSSOLogin(type);
    }
}
