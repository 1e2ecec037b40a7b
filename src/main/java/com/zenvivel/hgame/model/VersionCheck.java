/*
 * Models the version-check exchange. VersionCheck and its nested VersionCheckData hold a response
 * that Gson maps through the SerializedName keys. Input collects request parameters and encodes
 * them as a UTF-8 form body. Input remembers which setters were called and sends only those
 * fields, in a fixed order, followed by any extra name-value pairs.
 */
package com.zenvivel.hgame.model;

import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class VersionCheck {
	/**
	 * The field initializers give 0 or empty values for keys a response leaves out, and data
	 * starts as a non-null object.
	 */
	@SerializedName("code")
	public int code = 0;

	@SerializedName("message")
	public String message = "";

	@SerializedName("data")
	public VersionCheckData data = new VersionCheckData();

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public VersionCheckData getVersionCheckData() {
		return data;
	}

	public void setVersionCheckData(VersionCheckData versioncheckdata) {
		this.data = versioncheckdata;
	}

	public static class VersionCheckData {
		@SerializedName("is_new")
		public int is_new = 0;

		@SerializedName("update_url")
		public String update_url = "";

		@SerializedName("update_desc")
		public String update_desc = "";
		@SerializedName("is_force")
		public int is_force = 0;

		@SerializedName("loading")
		public String loading = "";
		
		@SerializedName("game_version")
		public String game_version = "";

		public int getIsNew() {
			return is_new;
		}

		public void setIsNew(int is_new) {
			this.is_new = is_new;
		}

		public String getUpdateurl() {
			return update_url;
		}

		public void setUpdateurl(String update_url) {
			this.update_url = update_url;
		}

		public String getUpdatedesc() {
			return update_desc;
		}

		public void setUpdatedesc(String update_desc) {
			this.update_desc = update_desc;
		}

		public int getIsforce() {
			return is_force;
		}

		public void setIsforce(int is_force) {
			this.is_force = is_force;
		}

		
		/**
		 * game_version and loading have no setters, so only the SerializedName mapping fills them.
		 */
		public String getGameVersion() {
			return game_version;
		}


		public String getLoading() {
			return loading;
		}
	}

	/**
	 * 请求输入数据
	 * 
	 */
	public static class Input implements InputBuilder {
		@SerializedName("appid")
		public int appid = 0;

		@SerializedName("gameid")
		public int gameid = 0;

		@SerializedName("type")
		public String type;

		@SerializedName("applicationversion")
		public String applicationversion = "";

		/**
		 * Marks each parameter whose setter ran; only the key matters, and the value is always 1.
		 * Assigning the public fields directly leaves them out of the request.
		 */
		HashMap<String, Integer> inputSet = new HashMap<String, Integer>();

		/**
		 * A null val is sent as the text "null", because buildEntity passes it through
		 * String.valueOf.
		 */
		public void setType(String val) {
			type = val;
			inputSet.put("type", 1);
		}

		public int getAppid() {
			return appid;
		}

		public void setAppid(int appid) {
			this.appid = appid;
			inputSet.put("appid", 1);
		}

		public String getApplicationversion() {
			return applicationversion;
		}

		public void setApplicationversion(String applicationversion) {
			this.applicationversion = applicationversion;
			inputSet.put("applicationversion", 1);
		}

		public int getGameid() {
			return gameid;
		}

		public void setGameid(int gameid) {
			this.gameid = gameid;
			inputSet.put("gameid", 1);
		}

		@Override
		public HttpEntity buildEntity() throws UnsupportedEncodingException {
			return buildEntity(null);
		}

		@Override
		public HttpEntity buildEntity(ArrayList<NameValueObj> params)
				throws UnsupportedEncodingException {
			// The order is fixed at gameid, appid, applicationversion, type, whatever order the
			// setters ran in. For example, setType("a") then setAppid(5) encodes as
			// appid=5&type=a.
			List<BasicNameValuePair> formparams = new LinkedList<BasicNameValuePair>();
			if (inputSet.containsKey("gameid")) {
				formparams.add(new BasicNameValuePair("gameid", String
						.valueOf(gameid)));
			}
			if (inputSet.containsKey("appid")) {
				formparams.add(new BasicNameValuePair("appid", String
						.valueOf(appid)));
			}
			if (inputSet.containsKey("applicationversion")) {
				formparams.add(new BasicNameValuePair("applicationversion",
						String.valueOf(applicationversion)));
			}
			if (inputSet.containsKey("type")) {
				formparams.add(new BasicNameValuePair("type", String
						.valueOf(type)));
			}

			// Extra pairs are appended after the fixed ones without checking for repeats, so a key
			// that is already set is sent twice.
			if (params != null) {
				for (NameValueObj val : params) {
					formparams.add(new BasicNameValuePair(val.key, val.value));
				}
			}

			return new UrlEncodedFormEntity(formparams, "utf-8");
		}
	}
}
