/*
 * Creates a home-screen shortcut for a game when the web side calls the createShortCut action.
 * execute hands the JSON arguments to createShortCutPrepare, which checks them and packs the name
 * and URL into a Message. It then starts DownloadTouchIcon to fetch the logo off the calling
 * thread. The task stores the decoded icon in that message, attaches the callback context and
 * sends it to shortCutHandler. The handler builds and broadcasts the launcher install intent, then
 * reports success; argument errors are reported as failure straight from execute.
 */
package com.zenvivel.hgame.sdk.plugin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zenvivel.hgame.sdk.plugin.core.HGamePlugin;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;
import com.zenvivel.hgame.sdk.plugin.ext.shortcut.ShortCutData;
import com.zenvivel.hgame.sdk.util.CommonUtils;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.json.JSONException;

public class HGameShortCutPlugin extends HGamePlugin {
	/**
	 * createShortCut builds the intent the shortcut launches from this action and scheme, so the
	 * receiving activity must declare both to be started.
	 */
	public static final String INTENT_ACTION_START_GAME = "com.zenvivel.hgame.sdk.START_GAME";
	public static final String INTENT_DATA_SCHEME = "hgame";
	
	/**
	 * Bundle keys shared by createShortCutPrepare, the download task and createShortCut;
	 * DOWNLOAD_ICON is only filled when the download and decode succeed.
	 */
	private static final String DOWNLOAD_ICON = "bundle_download_icon";
	private static final String BUNDLE_NAME = "bundle_name";
	private static final String BUNDLE_URL = "bundle_url";

	private static final int CREATE_SHORT_CUT = 1;
	private static final String CREATE_SUCCESS_TOAST = "已添加游戏至桌面";
	
	/**
	 * Created without a looper argument, so it runs on the looper of the thread that constructs
	 * the plugin; the background task posts here so the broadcast, toast and callback leave the
	 * worker thread.
	 */
	private Handler shortCutHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case CREATE_SHORT_CUT:
				Bundle bundle = msg.getData();
				createShortCut(bundle);
				// msg.obj is set by DownloadTouchIcon just before sending; success is reported
				// right after the broadcast, without any answer from the launcher.
				sendCreateShortCutSuccessResult((HGamePluginCallbackContext) msg.obj);
				break;
			}
		};
	};
	
	@Override
	public void pluginInitialize() {
	}

	@Override
	public boolean execute(String action, String rawArgs,
			HGamePluginCallbackContext callbackContext) throws JSONException {
		// Returns true even for bad input, because failure goes back through the callback rather
		// than the return value; other actions fall through to the superclass.
		if (action.equals("createShortCut")) {
			callbackContext.setCallbackName("hdJsConn.createShortCutCallback");
			try {
				createShortCutPrepare(rawArgs, callbackContext);
			} catch (IllegalArgumentException | JsonParseException e) {
				sendCreateShortCutFailResult(callbackContext);
			}
			return true;
		}else{
			return super.execute(action, rawArgs, callbackContext);
		}
	}

	@Override
	public void onPause(boolean multitasking) {
		super.onPause(multitasking);
	}

	@Override
	public void onResume(boolean multitasking) {
		super.onResume(multitasking);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void createShortCutPrepare(String args, HGamePluginCallbackContext callbackContext) throws IllegalArgumentException {
		if(TextUtils.isEmpty(args)) {
			throw new IllegalArgumentException();
		}
		Gson gson = new Gson();
		ShortCutData data = gson.fromJson(args, ShortCutData.class);
		// url is the only required field; name and logoUrl are passed on unchecked.
		if(data == null || TextUtils.isEmpty(data.url)) {
			throw new IllegalArgumentException();
		}
		Message msg = Message.obtain(shortCutHandler, CREATE_SHORT_CUT);
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_NAME, data.name);
		bundle.putString(BUNDLE_URL, data.url);
		msg.setData(bundle);
		// A null user agent is passed to AndroidHttpClient.newInstance, so requests go out without
		// a caller-chosen one.
		DownloadTouchIcon downloadTouchIcon = new DownloadTouchIcon(msg, null, callbackContext);
		downloadTouchIcon.execute(data.logoUrl);
	}
	
	private void createShortCut(Bundle bundle) {
		String name = bundle.getString(BUNDLE_NAME);
		String url = bundle.getString(BUNDLE_URL);
		url += "&from=shortcut";
		Intent shortcutIntent = new Intent();
		shortcutIntent.setAction(INTENT_ACTION_START_GAME);
		shortcutIntent.addCategory(Intent.CATEGORY_DEFAULT);
		shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Uri content_url = Uri.parse(INTENT_DATA_SCHEME + "://" + url);
		shortcutIntent.setData(content_url);
		// Icon is scaled to a square of the platform launcher icon size, converted from dimension
		// to whole pixels by the cast.
		int iconSize = (int) mActivityInterface.getActivity().getResources().getDimension(android.R.dimen.app_icon_size);
		int scaleWidth = iconSize;
		int scaleHeight = iconSize;
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		intent.putExtra("duplicate", false);// 是否重复创建
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		Bitmap downloadIcon = bundle.getParcelable(DOWNLOAD_ICON);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, CommonUtils.createScaleIconBitmap(downloadIcon, scaleWidth, scaleHeight));
		mActivityInterface.getActivity().sendBroadcast(intent);
		Toast.makeText(mActivityInterface.getActivity(), CREATE_SUCCESS_TOAST, Toast.LENGTH_LONG).show();
	}
	
	private void sendCreateShortCutFailResult(HGamePluginCallbackContext callbackContext) {
		HGamePluginResult pluginResult = new HGamePluginResult(HGamePluginResult.Status.ERROR, "fail", "创建失败");
		callbackContext.sendPluginResult(pluginResult);
	}
	
	private void sendCreateShortCutSuccessResult(HGamePluginCallbackContext callbackContext) {
		HGamePluginResult pluginResult = new HGamePluginResult(HGamePluginResult.Status.SUCCESS, "success", "创建成功");
		callbackContext.sendPluginResult(pluginResult);
	}
	
	/**
	 * Downloads the logo in the background and, whatever the outcome, delivers iconMessage to its
	 * handler so the shortcut is always attempted.
	 */
	class DownloadTouchIcon extends AsyncTask<String, Void, Void> {
		private Message iconMessage;
		private String iconUserAgent;
		private HGamePluginCallbackContext shortCutCallbackContext;

		public DownloadTouchIcon(Message msg, String userAgent, HGamePluginCallbackContext callbackContext) {
			iconMessage = msg;
			iconUserAgent = userAgent;
			shortCutCallbackContext = callbackContext;
		}

		@Override
		protected Void doInBackground(String... params) {
			String url = params[0];
			if (iconMessage != null) { 
				AndroidHttpClient client = null;
				HttpGet request = null;
				try {
					client = AndroidHttpClient.newInstance(iconUserAgent);
					request = new HttpGet(url);
					// Redirects are followed, so a logo URL that moves still resolves.
					HttpClientParams.setRedirecting(client.getParams(), true);
					HttpResponse response = client.execute(request);
					if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						HttpEntity entity = response.getEntity();
                        if(entity != null) {
                        	InputStream is = entity.getContent();
                        	if(is != null) {
                        		// decodeStream returns null for data that is not an image, and
                        		// that null is stored under DOWNLOAD_ICON.
                        		Bitmap downloadIcon = BitmapFactory.decodeStream(is, null, null);
                        		if(iconMessage != null) {
                        			iconMessage.getData().putParcelable(DOWNLOAD_ICON, downloadIcon);
                        		}
                        	}
                        }
					}
				} catch (Exception e) {	
					// Any exception aborts the pending request; the client is closed in finally on
					// every path.
					if(request != null) {
						request.abort();
					}
				} finally {
					if(client != null) {
						client.close();
					}
				}
			}

			// Sent even after a failed download, so the handler still creates the shortcut,
			// without a stored icon.
			if(iconMessage != null) {
				iconMessage.obj = shortCutCallbackContext;
				iconMessage.sendToTarget();
			}
			return null;
		}
	}
}
