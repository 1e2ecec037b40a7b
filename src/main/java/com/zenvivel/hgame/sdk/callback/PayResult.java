/*
 * A pay outcome; it differs from HGameResult only in type, which is what PayEvent casts to.
 */
package com.zenvivel.hgame.sdk.callback;

public class PayResult extends HGameResult {

	public PayResult(String data, int resultCode, String code, String msg) {
		super(data, resultCode, code, msg);
	}
}
