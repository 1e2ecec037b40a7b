/*
 * Exposes Java methods to page scripts in either the Android WebView or the Crosswalk web view,
 * since both JavascriptInterface annotations are present. Each method turns one script call into a
 * service name, an action, a new random callback id and a string argument, and passes them to
 * HGameBridge. It uses jsExec when nothing is returned and jsExecSync when the method returns the
 * bridge's String. The service and action strings must match what the plugins check in execute or
 * syncExecute, for example App with goToUrl or Info with pageInfo.
 */
package com.zenvivel.hgame.sdk.plugin;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.zenvivel.hgame.sdk.model.ShortCutData;
import com.zenvivel.hgame.sdk.plugin.core.HGameBridge;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class HGameExposedJsApi {
	private HGameBridge mBridge;
	
	public HGameExposedJsApi(HGameBridge bridge) {
		mBridge = bridge;
	}
	
	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void backToApp() throws JSONException {
		String serviceName = "App";
		String action = "backToApp";
		String callbackId = genRandomCallbackId();
		String arguments = "";
		
		mBridge.jsExec(serviceName, action, callbackId, arguments);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public String checkInterface() throws JSONException {
		Log.e("HGameActivity", "checkInterface()");
		
		String serviceName = "App";
		String action = "checkInterface";
		String callbackId = genRandomCallbackId();
		String arguments = "";
		
		// Matches the checkInterface action that HGameAppPlugin.syncExecute answers with
		// HGamePluginConfig.getActiveActions().
		return mBridge.jsExecSync(serviceName, action, callbackId, arguments);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public String checkPay() throws JSONException {
		String serviceName = "Pay";
		String action = "checkPay";
		String callbackId = genRandomCallbackId();
		String arguments = "";
		
		return mBridge.jsExecSync(serviceName, action, callbackId, arguments);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void createShortCut(String name, String url, String logoUrl) throws JSONException {
		String serviceName = "ShortCut";
		String action = "createShortCut";
		String callbackId = genRandomCallbackId();
		// Gson turns the three fields into one JSON object and by default leaves out null fields,
		// so a null logoUrl simply has no key in the arguments.
		ShortCutData data = new ShortCutData();
		data.name = name;
		data.logoUrl = logoUrl;
		data.url = url;
		
		Gson gson = new Gson();
		String arguments = gson.toJson(data);
		
		mBridge.jsExec(serviceName, action, callbackId, arguments);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void gameInfo(String argument) throws JSONException {
		String serviceName = "Info";
		String action = "gameInfo";
		String callbackId = genRandomCallbackId();
		// The raw string is passed through untouched; HGameInfoPlugin parses it as GameInfo JSON,
		// and an empty string clears its stored game info.
		String arguments = argument;
		
		mBridge.jsExec(serviceName, action, callbackId, arguments);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void getTicket() throws JSONException {
		String serviceName = "Ticket";
		String action = "getTicket";
		String callbackId = genRandomCallbackId();
		String arguments = "";
		
		mBridge.jsExec(serviceName, action, callbackId, arguments);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void goToUrl(String argument) throws JSONException {
		String serviceName = "App";
		String action = "goToUrl";
		String callbackId = genRandomCallbackId();
		// The url string is the whole argument; HGameAppPlugin.goToUrl does nothing when it is
		// empty.
		String arguments = argument;
		
		mBridge.jsExec(serviceName, action, callbackId, arguments);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void pageConfig(String argument) throws JSONException {
		String serviceName = "Info";
		// The exposed name is pageConfig, but the action sent is pageInfo, which is the name
		// HGameInfoPlugin.execute checks. Renaming either side stops the display setting from
		// being applied.
		String action = "pageInfo";
		String callbackId = genRandomCallbackId();
		String arguments = argument;
		
		mBridge.jsExec(serviceName, action, callbackId, arguments);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void showLoginView() throws JSONException {
		String serviceName = "Login";
		String action = "showLoginView";
		String callbackId = genRandomCallbackId();
		String arguments = "";
		
		mBridge.jsExec(serviceName, action, callbackId, arguments);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void showSSOLoginView(String argument) throws JSONException {
		String serviceName = "SSOLogin";
		String action = "showSSOLoginView";
		String callbackId = genRandomCallbackId();
		String arguments = argument;
		
		mBridge.jsExec(serviceName, action, callbackId, arguments);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void showShareView(String argument) throws JSONException {
		String serviceName = "Share";
		String action = "showShareView";
		String callbackId = genRandomCallbackId();
		String arguments = argument;
		
		mBridge.jsExec(serviceName, action, callbackId, arguments);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void showPayView(String payData, String payType)
			throws JSONException {
		String serviceName = "Pay";
		String action = "showPayView";
		String callbackId = genRandomCallbackId();

		// Both values go into one JSON object keyed payData and payType, e.g.
		// showPayView("abc","1") yields payData abc and payType 1, in whatever key order the
		// HashMap gives.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("payData", payData);
		map.put("payType", payType);
		
		JSONObject object = new JSONObject(map);
		String arguments = object.toString();
		
		mBridge.jsExec(serviceName, action, callbackId, arguments);		
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public String getMicroClientInfo() throws JSONException {
		String serviceName = "MC";
		String action = "getMicroClientInfo";
		String callbackId = genRandomCallbackId();
		String arguments = "";
		
		return mBridge.jsExecSync(serviceName, action, callbackId, arguments);
	}
	
	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void onUpdateMicroClient(String argument) throws JSONException {
		String serviceName = "MC";
		String action = "onUpdateMicroClient";
		String callbackId = genRandomCallbackId();
		String arguments = argument;
		
		mBridge.jsExec(serviceName, action, callbackId, arguments);
	}
	
	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void onClearMicroClientCache(boolean argument) throws JSONException {
		String serviceName = "MC";
		String action = "onClearMicroClientCache";
		String callbackId = genRandomCallbackId();
		// The boolean crosses the bridge as the text true or false.
		String arguments = String.valueOf(argument);
		
		mBridge.jsExec(serviceName, action, callbackId, arguments);
	}
	
	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void onInstallMicroClient() throws JSONException {
		String serviceName = "MC";
		String action = "onInstallMicroClient";
		String callbackId = genRandomCallbackId();
		String arguments = "";
		
		mBridge.jsExec(serviceName, action, callbackId, arguments);
	}
	
	/**
	 * Builds a 10-character id from 36 lowercase letters and digits, giving 36^10, about 3.7e15,
	 * possible ids. Each call creates a new Random.
	 */
	private String genRandomCallbackId() {
		int maxLength=10;
		String s="abcdefghijklmnopqrstuvwxyz0123456789";
		Random random=new Random();
		StringBuffer sb=new StringBuffer();
		
		for(int i=0;i<maxLength;i++){
		            int number=random.nextInt(s.length());
		            sb.append(s.charAt(number));
		}
		
		return sb.toString();
	}
}
