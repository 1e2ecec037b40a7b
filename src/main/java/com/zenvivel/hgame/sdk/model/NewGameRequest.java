/*
 * Pairs the reply shape of the new-game lookup with the input for its request. NewGameData holds
 * the same five fields that INewGameIndicator's callback takes. Input sends the app key as appkey,
 * and the form is URL-encoded as UTF-8.
 */
package com.zenvivel.hgame.sdk.model;

import com.zenvivel.hgame.model.InputBuilder;
import com.zenvivel.hgame.model.NameValueObj;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * The new-game indicator's reply, and its request.
 */
public class NewGameRequest {

	/**
	 * Starts non-null, so reading data never yields null unless something replaces it.
	 */
	public NewGameData data = new NewGameData();

	public static class NewGameData {
		public String id;
		public String name;
		public String url;
		public String logo;
		public String summary;
	}

	public static class Input implements InputBuilder {
		private String appKey;

		public void setAppKey(String appKey) {
			this.appKey = appKey;
		}

		@Override
		public HttpEntity buildEntity() throws UnsupportedEncodingException {
			return buildEntity(null);
		}

		@Override
		public HttpEntity buildEntity(ArrayList<NameValueObj> params) throws UnsupportedEncodingException {
			List<BasicNameValuePair> formparams = new LinkedList<BasicNameValuePair>();
			// appkey always comes first, and any extra params follow in list order; an extra pair
			// may reuse the same name.
			formparams.add(new BasicNameValuePair("appkey", appKey));
			if (params != null) {
				for (NameValueObj val : params) {
					formparams.add(new BasicNameValuePair(val.key, val.value));
				}
			}
			// Example: appKey "k1" with an extra pair a=b gives the body appkey=k1&a=b, sent as
			// application/x-www-form-urlencoded with charset utf-8.
			return new UrlEncodedFormEntity(formparams, "utf-8");
		}
	}
}
