/*
 * Singleton relay from page-facing code to whichever SDKCallbackListener is set. Each method
 * checks for a listener and passes its arguments on unchanged. Only one listener is held, so
 * setting a new one replaces the old, and setting null stops all forwarding without error. The
 * field is read and written without locking.
 */
package com.zenvivel.hgame.sdk.callback;

import com.zenvivel.hgame.sdk.model.GameInfo;
import com.zenvivel.hgame.sdk.model.PageConfig;
import com.zenvivel.hgame.sdk.model.ShareData;
import com.zenvivel.hgame.sdk.model.UpdateMicroClientInfo;

/**
 * Hands each page request on to the screen that listens; without one, requests are dropped.
 */
public class SDKCallback {

	private static final SDKCallback sInstance = new SDKCallback();

	private SDKCallbackListener mListener;

	public static SDKCallback getInstance() {
		return sInstance;
	}

	public void setSDKCallbackListener(SDKCallbackListener listener) {
		// Holds a strong reference, so the listener stays reachable until it is replaced or set to
		// null.
		mListener = listener;
	}

	public void backToApp() {
		if (mListener != null) {
			mListener.backToApp();
		}
	}

	/**
	 * Both strings pass through untouched; parsing them is up to the listener.
	 */
	public void pay(String payData, String payType) {
		if (mListener != null) {
			mListener.onPay(payData, payType);
		}
	}

	public void createShortCut(String iconUrl, String shortCutName, String shortCutUrl) {
		if (mListener != null) {
			mListener.createShortCut(iconUrl, shortCutName, shortCutUrl);
		}
	}

	public void setGameInfo(GameInfo gameInfo) {
		if (mListener != null) {
			mListener.setGameInfo(gameInfo);
		}
	}

	public void setPageConfig(PageConfig pageConfig) {
		if (mListener != null) {
			mListener.setPageConfig(pageConfig);
		}
	}

	public void gotoUrl(String url) {
		if (mListener != null) {
			mListener.gotoUrl(url);
		}
	}

	public void onShareWeixin(ShareData shareData) {
		if (mListener != null) {
			mListener.onShareWeixin(shareData);
		}
	}

	public void onSSOLogin(String type) {
		if (mListener != null) {
			mListener.onSSOLogin(type);
		}
	}

	public void onUpdateMicroClient(UpdateMicroClientInfo updateInfo) {
		if (mListener != null) {
			mListener.onUpdateMicroClient(updateInfo);
		}
	}

	public void onClearCache(boolean reloadWebview) {
		if (mListener != null) {
			mListener.onClearCache(reloadWebview);
		}
	}
}
