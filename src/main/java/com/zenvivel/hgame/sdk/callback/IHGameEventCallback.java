package com.zenvivel.hgame.sdk.callback;

/**
 * The host app's side of a page request. The host answers it through the matching
 * HGameSDKAndroid result call.
 */
public interface IHGameEventCallback {

	/** data and type are the share or pay request's; both are null for login and ticket. */
	void onCallback(String data, String type);
}
