/*
 * Bridges app-level events between the Android host and the game page in the web view.
 * pluginInitialize registers the synchronous checkInterface action under the App service and
 * starts two broadcast receivers, one for call state and one for connectivity. onDestroy
 * unregisters both receivers, so it needs pluginInitialize to have run first. Page requests arrive
 * through execute and syncExecute, and host key and lifecycle events arrive through onMessage,
 * onResume and onPause. Every outgoing notice goes through a private send method that calls a
 * named hdJsConn function on mWebView.
 */
package com.zenvivel.hgame.sdk.plugin;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zenvivel.hgame.sdk.plugin.core.HGamePlugin;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;
import com.zenvivel.hgame.sdk.plugin.ext.app.AppResult;
import com.zenvivel.hgame.sdk.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONException;

public class HGameAppPlugin extends HGamePlugin {
	/**
	 * Message ids accepted by onMessage; for the keyboard, rotation and volume ids, data must be a
	 * String, which is forwarded unchanged as the result payload.
	 */
	public static final String POST_ACTION_BACK_BUTTON = "backButton";
	public static final String POST_ACTION_MENU_BUTTON = "menuButton";
	public static final String POST_ACTION_KEYBOARD= "keyboard";
	public static final String POST_ACTION_ROTATION = "ratation";
	public static final String POST_ACTION_SEARCH = "searchButton";
	public static final String POST_ACTION_VOLUME_BUTTON = "volumeButton";
	
	private ConnectivityManager connectivityManager;
	private BroadcastReceiver telephonyReceiver,networkReceiver;

	@Override
	public void pluginInitialize() {
		// Only checkInterface is registered here, although execute also handles goToUrl and
		// backToApp.
		ArrayList<String> actions = new ArrayList<String>();
		actions.add("checkInterface");
		HGamePluginConfig.registerAction("App", actions);
		
		initTelephonyReceiver();
		initNetworkReceiver();
	}

	@Override
	public boolean execute(String action, String args,
			HGamePluginCallbackContext callbackContext) throws JSONException {
		// True for the two actions handled here; for any other action the base class decides
		// whether it is recognized.
		boolean bActionRecognized = true;
		if (action.equals("goToUrl")) {
			goToUrl(args);
		} else if (action.equals("backToApp")) {
			backToApp();
		} else {
			bActionRecognized = super.execute(action, args, callbackContext);
		}
		return bActionRecognized;
	}

	@Override
	public Object syncExecute(String action, String args,
			HGamePluginCallbackContext callbackContext) throws JSONException {
		// Only checkInterface has a synchronous answer; every other action returns null.
		if (action.equals("checkInterface")) {
			return checkInterface();
		}
		return null;
	}
	
	@Override
	public Object onPostResult(String action, HGamePluginResult result) {
		// Returning true marks a back-button post as handled by this plugin; all other actions
		// take the base class result.
		if (action.equals(POST_ACTION_BACK_BUTTON)) {
			return true;
		} else if (action.equals(POST_ACTION_MENU_BUTTON)){
		}
		return super.onPostResult(action, result);
	}
	
	@Override
	public Object onMessage(String id, Object data) {
		// Back and menu return true right after notifying the page, so the base class never sees
		// them. Keyboard, rotation, search and volume notify the page and then still fall through
		// to super.onMessage. The String casts throw ClassCastException if a caller passes any
		// other type as data.
		if (id.equals(POST_ACTION_BACK_BUTTON)) {
			sendBackButtonResult();
			return true;
		} else if (id.equals(POST_ACTION_MENU_BUTTON)) {
			sendMenuButton();
			return true;
		} else if (id.equals(POST_ACTION_KEYBOARD)) {
			sendKeyboard((String) data);
		} else if (id.equals(POST_ACTION_ROTATION)) {
			sendRotation((String) data);
		} else if (id.equals(POST_ACTION_SEARCH)) {
			sendSearchButton();
		} else if (id.equals(POST_ACTION_VOLUME_BUTTON)) {
			sendVolumeButton((String) data);
		}
		return super.onMessage(id, data);
	}
	
	@Override
	public void onResume(boolean multitasking) {
		super.onResume(multitasking);
		sendResumeResult();
	}

	@Override
	public void onPause(boolean multitasking) {
		super.onPause(multitasking);
		sendPauseResult();
	}

	@Override
	public void onDestroy() {
		// Android throws IllegalArgumentException when a receiver that was never registered is
		// unregistered, so this depends on pluginInitialize having run.
		mActivityInterface.getActivity().unregisterReceiver(telephonyReceiver);
		mActivityInterface.getActivity().unregisterReceiver(networkReceiver);
	}

	public String checkInterface() {
		return HGamePluginConfig.getActiveActions();
	}

	public void goToUrl(String url) {
		// Null or empty urls are ignored. The intent is an implicit VIEW with the BROWSABLE
		// category and no component, so the system picks whichever activity matches. When none
		// matches, the exception is only printed and the page gets no notice.
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);  
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			try {
				mActivityInterface.getActivity().startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void backToApp() {
		mActivityInterface.onCloseApp();
	}
	
	private void initTelephonyReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		telephonyReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) { 
				// RINGING and OFFHOOK both map to startCallButton, so an answered incoming call
				// gives two start notices, one on ringing and one on answer, followed by one
				// endCallButton when the state returns to IDLE.
				if (intent != null && intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
					if (intent.hasExtra(TelephonyManager.EXTRA_STATE)) {
						String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
						if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
							sendStartCallButton();
						}
						else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
							sendStartCallButton();
						}
						else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
							sendEndCallButton();
						}
					}
				}
			}  
	  
		};
		mActivityInterface.getActivity().registerReceiver(telephonyReceiver, intentFilter);
	}
	
	private void initNetworkReceiver() {
		this.connectivityManager = (ConnectivityManager) mActivityInterface.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
	        
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The null check stops a repeated call from registering a second receiver, which onDestroy
		// would never unregister.
		if (networkReceiver == null) {
			networkReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					updateConnectionInfo(connectivityManager.getActiveNetworkInfo());
				}
			};
			mActivityInterface.getActivity().registerReceiver(this.networkReceiver, intentFilter);
		}
	}
	
	private void updateConnectionInfo(NetworkInfo info) {
		// Example: a connected network sends hdJsConn.online with the string from
		// CommonUtils.getType as its payload. A null or disconnected NetworkInfo yields none and
		// sends hdJsConn.offline with an empty payload.
		String result = getConnectionInfo(info);
		if (result.equals("none")) {
			sendOffline();
		} else {
			sendOnline(result);
		}
	}
	
	private String getConnectionInfo(NetworkInfo info) {
		// A missing active network and one that exists but is not connected both map to none.
		String type = "none";
		if (info != null) {
			if (!info.isConnected()) {
				type = "none";
			} else {
				type = CommonUtils.getType(info);
			}
		}
		return type;
	}
	
	/**
	 * Every send method has this shape: an AppResult with SUCCESS status, delivered by
	 * mWebView.sendPluginResult to one hdJsConn function. Only online, keyboard, rotation and
	 * volume put their argument in the payload.
	 */
	private void sendBackButtonResult() {
		AppResult pluginResult = new AppResult(HGamePluginResult.Status.SUCCESS, "");
        
		mWebView.sendPluginResult(pluginResult,"hdJsConn.backButton", "1");
	}
	
	private void sendResumeResult() {
		AppResult pluginResult = new AppResult(HGamePluginResult.Status.SUCCESS, "");
        
		mWebView.sendPluginResult(pluginResult,"hdJsConn.resume", "1");
	}
	
	private void sendPauseResult() {
		AppResult pluginResult = new AppResult(HGamePluginResult.Status.SUCCESS, "");
        
		mWebView.sendPluginResult(pluginResult,"hdJsConn.pause", "1");
	}
	
	private void sendEndCallButton() {
		AppResult pluginResult = new AppResult(HGamePluginResult.Status.SUCCESS, "");
        
		mWebView.sendPluginResult(pluginResult,"hdJsConn.endCallButton", "1");
	}
	
	private void sendStartCallButton() {
		AppResult pluginResult = new AppResult(HGamePluginResult.Status.SUCCESS, "");
        
		mWebView.sendPluginResult(pluginResult,"hdJsConn.startCallButton", "1");
	}
	
	private void sendMenuButton() {
		AppResult pluginResult = new AppResult(HGamePluginResult.Status.SUCCESS, "");
        
		mWebView.sendPluginResult(pluginResult,"hdJsConn.menuButton", "1");
	}
	
	private void sendOffline() {
		AppResult pluginResult = new AppResult(HGamePluginResult.Status.SUCCESS, "");
        
		mWebView.sendPluginResult(pluginResult,"hdJsConn.offline", "1");
	}

	private void sendOnline(String net) {
		AppResult pluginResult = new AppResult(HGamePluginResult.Status.SUCCESS, net);
        
		mWebView.sendPluginResult(pluginResult,"hdJsConn.online", "1");
	}
	
	private void sendKeyboard(String flag) {
		AppResult pluginResult = new AppResult(HGamePluginResult.Status.SUCCESS, flag);
        
		mWebView.sendPluginResult(pluginResult,"hdJsConn.keyboard", "1");
	}

	private void sendRotation(String flag) {
		AppResult pluginResult = new AppResult(HGamePluginResult.Status.SUCCESS, flag);
        
		mWebView.sendPluginResult(pluginResult,"hdJsConn.rotation", "1");
	}
	
	private void sendSearchButton() {
		AppResult pluginResult = new AppResult(HGamePluginResult.Status.SUCCESS, "");
        
		mWebView.sendPluginResult(pluginResult,"hdJsConn.searchButton", "1");
	}
	
	private void sendVolumeButton(String btn) {
		AppResult pluginResult = new AppResult(HGamePluginResult.Status.SUCCESS, btn);
        
		mWebView.sendPluginResult(pluginResult,"hdJsConn.volumeButton", "1");
	}
}
