/*
 * Receives PayEvent's three outcomes, with one method for each code.
 */
package com.zenvivel.hgame.sdk.callback;

public interface OnPayListener {
	void onPayComplete(PayResult result);

	void onPayFail(PayResult result);

	void onPayCancel(PayResult result);
}
