/*
 * Wraps single-sign-on outcomes as plugin results whose payload is a JSON string. A success
 * carries token, expiry, user id, platform and union id; a failure or cancel carries only an
 * origin marker.
 */
package com.zenvivel.hgame.sdk.plugin.ext.login;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;

public class HGameSSOLoginResult extends HGamePluginResult {
	
	public HGameSSOLoginResult(Status status, HGameSSOLoginResultData resultData) {
		// The two null arguments leave the superclass's other fields empty, so the JSON string is
		// the only content.
		super(status, null, null, resultData.toJsonString());
	}

	public HGameSSOLoginResult(Status cancel, HGameSSOLoginFailData resultData) {
		super(cancel, null, null, resultData.toJsonString());
	}
	
	/**
	 * The packaged string is whatever the superclass's getEncodeData yields, not its default
	 * packaging.
	 */
	@Override
	public String getPackageResultStr() {
		return getEncodeData();
	}
	
	public static class HGameSSOLoginResultData
	{
		@SerializedName("accesstoken")
		String accesstoken;
		@SerializedName("expiretime")
		String expiretime;
		@SerializedName("uid")
		String uid;
		@SerializedName("platform") // WEIBO_APP，QQ_APP，TENCENT，WEIXIN，S360
		String platform;
		@SerializedName("unionid")
		String unionid;
		String jsonStr;
		
		public HGameSSOLoginResultData(String result) {
			jsonStr = result;
		}
		
		public HGameSSOLoginResultData() {
		}

		public void setAccesstoken(String accesstoken) {
			this.accesstoken = accesstoken;
		}

		public void setExpiretime(String expiretime) {
			this.expiretime = expiretime;
		}
		public void setUid(String uid) {
			this.uid = uid;
		}
		public void setPlatform(String platform) {
			this.platform = platform;
		}

		public void setUnionid(String unionid) {
			this.unionid = unionid;
		}

		/**
		 * A raw string given to the one-argument constructor wins; otherwise Gson serialises the
		 * set fields, and the null jsonStr of the no-arg constructor is left out by default.
		 */
		public String toJsonString() {
			if(!TextUtils.isEmpty(jsonStr)) {
				return jsonStr;
			} else {
				return new Gson().toJson(this, this.getClass());
			}
		}
	}
	
	public static class HGameSSOLoginFailData
	{
		@SerializedName("_from")
		String _from;
		
		public HGameSSOLoginFailData(String _from) {
			this._from = _from;
		}
		
		public String toJsonString() {
			// Example: new HGameSSOLoginFailData("h5app") serialises to {"_from":"h5app"}.
			return new Gson().toJson(this,this.getClass());
		}
	}
}
