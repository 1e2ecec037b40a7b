/*
 * Implemented by a screen hosting the game to act on page requests that SDKCallback relays. Each
 * method matches one SDKCallback forwarder with the same arguments.
 */
package com.zenvivel.hgame.sdk.callback;

import com.zenvivel.hgame.sdk.model.GameInfo;
import com.zenvivel.hgame.sdk.model.PageConfig;
import com.zenvivel.hgame.sdk.model.ShareData;
import com.zenvivel.hgame.sdk.model.UpdateMicroClientInfo;

/**
 * The micro-client screen's side of the page's requests.
 */
public interface SDKCallbackListener {
	void backToApp();

	/**
	 * payData and payType arrive exactly as they were passed to SDKCallback.pay.
	 */
	void onPay(String payData, String payType);

	void createShortCut(String iconUrl, String shortCutName, String shortCutUrl);

	void setGameInfo(GameInfo gameInfo);

	void setPageConfig(PageConfig pageConfig);

	void gotoUrl(String url);

	void onShareWeixin(ShareData shareData);

	void onSSOLogin(String type);

	void onUpdateMicroClient(UpdateMicroClientInfo updateInfo);

	void onClearCache(boolean reloadWebview);
}
