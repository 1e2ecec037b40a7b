/*
 * Receives LoginEvent's three outcomes, with one method for each code.
 */
package com.zenvivel.hgame.sdk.callback;

public interface OnLoginListener {
	void onLoginComplete(LoginResult result);

	void onLoginFail(LoginResult result);

	void onLoginCancel(LoginResult result);
}
