/*
 * A login outcome; it differs from HGameResult only in type, which is what LoginEvent casts to.
 */
package com.zenvivel.hgame.sdk.callback;

public class LoginResult extends HGameResult {

	public LoginResult(String data, int resultCode, String code, String msg) {
		super(data, resultCode, code, msg);
	}
}
