/*
 * A share outcome; it differs from HGameResult only in type, which is what ShareEvent casts to.
 */
package com.zenvivel.hgame.sdk.callback;

public class ShareResult extends HGameResult {

	public ShareResult(String data, int resultCode, String code, String msg) {
		super(data, resultCode, code, msg);
	}
}
