/*
 * Bridges micro-client requests from the web layer to the host app. The action name chooses one of
 * four jobs: clearing the WebView cache, starting a background APK download, launching the package
 * installer for the last downloaded file, or returning a JSON description of the micro client. The
 * first three run through execute, and the info query runs through syncExecute; anything unmatched
 * goes to HGamePlugin. Updating and installing are separate calls: onUpdateMicroClient only hands
 * a URL to DownloadService, and onInstallMicroClient later reads whatever status and path
 * CommonUtils recorded for the last update.
 */
package com.zenvivel.hgame.sdk.plugin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvivel.hgame.sdk.HGameSDKAndroid;
import com.zenvivel.hgame.sdk.download.DownloadService;
import com.zenvivel.hgame.sdk.download.DownloadUtils;
import com.zenvivel.hgame.sdk.plugin.core.HGamePlugin;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;
import com.zenvivel.hgame.sdk.plugin.ext.mc.MicroClientInfo;
import com.zenvivel.hgame.sdk.util.CommonUtils;

import java.io.File;

import org.json.JSONException;

public class HGameMCPlugin extends HGamePlugin {

	/**
	 * Of the three download status strings, onInstallMicroClient compares the stored last-update
	 * status only against MC_DOWNLOAD_STATUS_SUCCESS.
	 */
	public static final String MC_DOWNLOAD_STATUS_SUCCESS = "success";
	public static final String MC_DOWNLOAD_STATUS_FAIL = "fail";
	public static final String MC_DOWNLOAD_STATUS_CANCEL = "cancel";

	@Override
	public void pluginInitialize() {
	}

	@Override
	public boolean execute(String action, String args,
			HGamePluginCallbackContext callbackCtx) throws JSONException {
		// The three handled actions return true as soon as their work is started; whether
		// unmatched actions count as handled is left to the base class.
		boolean ret = true;
		if (action.equals(HGamePluginConfig.PLUGIN_MC_SERVICE_ACTION_ON_CLEAR_MICRO_CLIENT_CACHE)) {
			clearWebViewCache(args);
		} else if (action.equals(HGamePluginConfig.PLUGIN_MC_SERVICE_ACTION_ON_UPDATE_MICRO_CLIENT)) {
			onUpdateMicroClient(args);
		} else if (action.equals(HGamePluginConfig.PLUGIN_MC_SERVICE_ACTION_ON_INSTALL_MICRO_CLIENT)) {
			onInstallMicroClient();
		} else {
			ret = super.execute(action, args, callbackCtx);
		}
		return ret;
	}

	@Override
	public Object syncExecute(String action, String args,
			HGamePluginCallbackContext callbackContext) throws JSONException {
		if (action.equals(HGamePluginConfig.PLUGIN_MC_SERVICE_ACTION_GET_MICRO_CLIENT_INFO)) {
			return getMicroClientInfo();
		} else {
			return super.syncExecute(action, args, callbackContext);
		}
	}

	@Override
	public Object onPostResult(String action, HGamePluginResult result) {
		return super.onPostResult(action, result);
	}

	/**
	 * Fills the info object from HGameSDKAndroid getters plus two fixed values, mc_core_type and
	 * sdk_version, and serializes it with Gson, so the MicroClientInfo field names become the JSON
	 * keys.
	 */
	private String getMicroClientInfo() {
		MicroClientInfo microClientInfo = new MicroClientInfo();
		microClientInfo.mc_app_id = HGameSDKAndroid.gethGameMicroClientAppId();
		microClientInfo.mc_game_id = HGameSDKAndroid.gethGameMicroClientGameId();
		microClientInfo.mc_core_type = "webview";
		microClientInfo.mc_name = HGameSDKAndroid.gethGameMicroClientName();
		microClientInfo.sdk_version = "1";
		microClientInfo.mc_version = HGameSDKAndroid.gethGameMicroClientVersion();

		Gson gson = new Gson();
		return gson.toJson(microClientInfo, MicroClientInfo.class);
	}

	private void clearWebViewCache(String args) {
		// Passes true to clearCache only when args is exactly "true"; any other string, such as
		// "True" or "1", passes false.
		boolean reload = args.equals("true");
		mWebView.clearCache(reload);
	}

	private void onUpdateMicroClient(String args) {
		String url = args;
		// A null or empty URL starts nothing. Otherwise the service gets the URL, the local root
		// directory from DownloadUtils and a file name made unique by the current time in
		// milliseconds, giving a name of the form mc_<millis>.apk.
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(mActivityInterface.getActivity(), DownloadService.class);
			intent.putExtra("intent_url", url);
			intent.putExtra("intent_path",
					DownloadUtils.getLocalPathRoot(mActivityInterface.getActivity()));
			intent.putExtra("intent_name", "mc_" + System.currentTimeMillis() + ".apk");
			mActivityInterface.getActivity().startService(intent);
		}
	}

	private void onInstallMicroClient() {
		// The installer starts only when four things hold: the last update status is success, the
		// stored path is non-empty, the file exists and the path ends in .apk. In every other case
		// the method returns without starting anything and without telling the caller.
		String status = CommonUtils.getLastUpdateStatus(mActivityInterface.getActivity());
		if (status.equals(MC_DOWNLOAD_STATUS_SUCCESS)) {
			String path = CommonUtils.getLastUpdateLocalFilePath(mActivityInterface.getActivity());
			if (!TextUtils.isEmpty(path)) {
				File filePath = new File(path);
				if (filePath != null && filePath.exists() && path.endsWith(".apk")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(filePath), "application/vnd.android.package-archive");
					// This flag starts the installer activity in a new task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mActivityInterface.getActivity().startActivity(intent);
				}
			}
		}
	}

}
