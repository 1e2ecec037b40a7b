/*
 * Receives ShareEvent's three outcomes, with one method for each code.
 */
package com.zenvivel.hgame.sdk.callback;

public interface OnShareListener {
	void onShareComplete(ShareResult result);

	void onShareFail(ShareResult result);

	void onShareCancel(ShareResult result);
}
