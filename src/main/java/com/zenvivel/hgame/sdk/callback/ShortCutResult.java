/*
 * A shortcut outcome with the same four fields as HGameResult.
 */
package com.zenvivel.hgame.sdk.callback;

public class ShortCutResult extends HGameResult {

	public ShortCutResult(String data, int resultCode, String code, String msg) {
		super(data, resultCode, code, msg);
	}
}
