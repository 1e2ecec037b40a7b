/*
 * Base outcome shape, which Gson turns into a JSON object keyed by the four public field names.
 */
package com.zenvivel.hgame.sdk.callback;

import com.google.gson.Gson;

/**
 * A host outcome for the page: the host's data, the result code (0 success, -1 cancel, -2 fail),
 * its name and a message.
 */
public class HGameResult {
	public String data;
	public int resultCode;
	public String code;
	public String msg;

	public HGameResult(String data, int resultCode, String code, String msg) {
		this.data = data;
		this.resultCode = resultCode;
		this.code = code;
		this.msg = msg;
	}

	public String toJsonStr() {
		// A new Gson is made on each call; by Gson's defaults, null fields are left out and
		// resultCode is always written.
		return new Gson().toJson(this);
	}
}
