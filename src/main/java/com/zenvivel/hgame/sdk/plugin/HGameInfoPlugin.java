/*
 * Keeps the page and game descriptions that the page sends through the Info service, and applies
 * the page's display setting to the screen orientation. execute parses the JSON argument of
 * pageInfo or gameInfo with Gson. A display of 0, 1 or 2 posts a message that mInfoHandler handles
 * two seconds later by setting the requested orientation and, if the activity was in the other
 * orientation, reloading. The stored page info also answers the shouldOverBackButton query from
 * onMessage.
 */
package com.zenvivel.hgame.sdk.plugin;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvivel.hgame.sdk.plugin.core.HGamePlugin;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.sdk.plugin.ext.info.GameInfo;
import com.zenvivel.hgame.sdk.plugin.ext.info.PageInfo;

import org.json.JSONException;

public class HGameInfoPlugin extends HGamePlugin {
	
	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that builds the plugin. arg1 holds the orientation code and arg2 the reload flag; the value
	 * 1 means landscape in arg1 but reload in arg2.
	 */
	private Handler mInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FORCE_SET_ORIENTATION:
				if (msg.arg1 == FORCE_ORIENTATION_LANDSCAPE) {
					mActivityInterface.getActivity().setRequestedOrientation(
							ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else if (msg.arg1 == FORCE_ORIENTATION_PORTRAIT) {
					mActivityInterface.getActivity().setRequestedOrientation(
							ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else if (msg.arg1 == FORCE_ORIENTATION_BOTH) {
					mActivityInterface.getActivity().setRequestedOrientation(
							ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				}
				if (msg.arg2 == RELOAD_WEBVIEW) {
					mActivityInterface.onReload();
				}
				break;
			}
		}
	};
	
	private static final int RELOAD_WEBVIEW = 1;
	private static final int FORCE_ORIENTATION_PORTRAIT = 0;
	private static final int FORCE_ORIENTATION_LANDSCAPE = 1;
	private static final int FORCE_ORIENTATION_BOTH = 2;
	public static final String PAGE_CONFIG_DISPLAY_PORTRAIT = "0";
	public static final String PAGE_CONFIG_DISPLAY_LANDSCAPE = "1";
	public static final String PAGE_CONFIG_DISPLAY_BOTH = "2";
	public static final String ACTION_SHOULD_BACK_BUTTON = "shouldOverBackButton";
	
	private PageInfo mCurrentPageInfo;
	private GameInfo mCurrentGameInfo;
	
	private static final int FORCE_SET_ORIENTATION = 1;

	@Override
	public void pluginInitialize() {
	}
	
	@Override
	public boolean execute(String action, String args,
			HGamePluginCallbackContext callbackContext) throws JSONException {
		boolean bActionRecognized = true;
		if (action.equals("pageInfo")) {
			setPageInfo(args);
		} else if (action.equals("gameInfo")) {
			setGameInfo(args);
		} else {
			bActionRecognized = super.execute(action, args, callbackContext);
		}
		return bActionRecognized;
	}
	
	@Override
	public Object onMessage(String id, Object data) {
		if (id.equals(ACTION_SHOULD_BACK_BUTTON)) {
		    return Boolean.valueOf(shouldOverBackButton());
		}
		return super.onMessage(id, data);
	}

	private void setPageInfo(String pageInfo) {
		// A null or empty argument clears the stored page info and leaves the orientation as it
		// is.
		if (TextUtils.isEmpty(pageInfo)){
			mCurrentPageInfo = null;
		} else {
			PageInfo pi = new Gson().fromJson(pageInfo, PageInfo.class);
			onPageInfoChanged(pi);
		}
	}
	
	private void setGameInfo(String gameInfo) {
		 if (TextUtils.isEmpty(gameInfo)){
			mCurrentGameInfo = null;
		} else {
			GameInfo gi = new Gson().fromJson(gameInfo, GameInfo.class);
			mCurrentGameInfo = gi;
		}
	}

	private void onPageInfoChanged(PageInfo pageInfo) {
		if (pageInfo == null) {
			mCurrentPageInfo = pageInfo;
		} else {
			String currentPageDisplay = pageInfo.display;
			setDisplayConfig(currentPageDisplay);
			mCurrentPageInfo = pageInfo;
		}
	}

	private void setDisplayConfig(String display) {
		// Example: display 1 while the activity is in portrait sets arg1 and arg2 to 1, so after
		// 2000 ms the activity is forced to landscape and reloaded. Display 2 only unlocks
		// rotation and never reloads, because arg2 stays 0.
		Message reloadMsg = Message.obtain(mInfoHandler, FORCE_SET_ORIENTATION);
		if (display.equals(PAGE_CONFIG_DISPLAY_PORTRAIT)) {
			reloadMsg.arg1 = FORCE_ORIENTATION_PORTRAIT;
			if (mActivityInterface.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				reloadMsg.arg2 = RELOAD_WEBVIEW;
			}
		} else if (display.equals(PAGE_CONFIG_DISPLAY_LANDSCAPE)) {
			reloadMsg.arg1 = FORCE_ORIENTATION_LANDSCAPE;
			if (mActivityInterface.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				reloadMsg.arg2 = RELOAD_WEBVIEW;
			}
		} else if (display.equals(PAGE_CONFIG_DISPLAY_BOTH)) {
			reloadMsg.arg1 = FORCE_ORIENTATION_BOTH;
		} else {
			// Any other display leaves the orientation as it is.
			return;
		}
		mInfoHandler.sendMessageDelayed(reloadMsg, 2000);
	}
	
	private PageInfo getCurrentPageInfo() {
		return mCurrentPageInfo;
	}
	
	private GameInfo getCurrentGameInfo() {
		return mCurrentGameInfo;
	}
	
	private void clearCurrentPageInfo() {
		mCurrentPageInfo = null;
	}
	
	private boolean shouldOverBackButton() {
	    // With no page info yet, or after an empty pageInfo, the back button is not overridden.
	    if (mCurrentPageInfo == null) {
	        return false;
	    }
		return mCurrentPageInfo.overBackButton;
	}
}
