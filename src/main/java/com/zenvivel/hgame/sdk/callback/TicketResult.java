/*
 * Holds only the ticket string; Gson writes it as an object with a single data key, or {} when
 * data is null.
 */
package com.zenvivel.hgame.sdk.callback;

import com.google.gson.Gson;

/**
 * The host's ticket for the page.
 */
public class TicketResult {
	public String data;

	public TicketResult(String data) {
		this.data = data;
	}

	public String toJsonStr() {
		return new Gson().toJson(this);
	}
}
