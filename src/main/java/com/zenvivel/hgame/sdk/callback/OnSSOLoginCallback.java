/*
 * Receives SSOLoginEvent's three outcomes, with one method for each code.
 */
package com.zenvivel.hgame.sdk.callback;

public interface OnSSOLoginCallback {
	void onSSOLoginComplete(SSOLoginResult result);

	void onSSOLoginFail(SSOLoginResult result);

	void onSSOLoginCancel(SSOLoginResult result);
}
