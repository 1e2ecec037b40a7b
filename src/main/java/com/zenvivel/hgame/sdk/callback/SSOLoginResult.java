/*
 * A standalone result, not an HGameResult; Gson writes it as JSON with only resultCode and data.
 */
package com.zenvivel.hgame.sdk.callback;

import com.google.gson.Gson;

/**
 * The host's SSO login outcome: resultCode 0 success, -1 cancel, -2 fail.
 */
public class SSOLoginResult {
	public int resultCode;
	public String data;

	public SSOLoginResult(int resultCode, String data) {
		this.resultCode = resultCode;
		this.data = data;
	}

	public String toJsonStr() {
		return new Gson().toJson(this);
	}
}
