/*
 * Carries one plugin reply and turns it into the JSON string the page receives, with the status
 * sent as a number and the data never null. Subclasses such as AppResult pass their fields through
 * the four-argument constructor, and getPackageResultStr builds the map in a fixed key order and
 * serializes it.
 */
package com.zenvivel.hgame.sdk.plugin.core;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * A plugin's answer to the page: its status, code, message and data.
 */
public class HGamePluginResult {

	/**
	 * The page gets ordinal(), so reordering or inserting constants changes the number it reads
	 * for every status.
	 */
	public enum Status {
		SUCCESS, ERROR, CANCEL
	}

	private final Status mStatus;
	private final String mCode;
	private final String mMsg;
	private final String mData;

	public HGamePluginResult(Status status, String code, String msg) {
		this(status, code, msg, null);
	}

	public HGamePluginResult(Status status, String code, String msg, String data) {
		mStatus = status;
		mCode = code;
		mMsg = msg;
		mData = data;
	}

	/** The data as it goes to the page; empty when there is none. */
	public String getEncodeData() {
		return mData == null ? "" : mData;
	}

	/** The JSON the page gets: status (0 success, 1 error, 2 cancel), code, msg and data. */
	public String getPackageResultStr() {
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("status", mStatus.ordinal());
		map.put("code", mCode);
		map.put("msg", mMsg);
		map.put("data", getEncodeData());
		return new JSONObject(map).toString();
	}
}
