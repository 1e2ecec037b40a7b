/*
 * Holds micro-client details as plain public string fields; Gson maps each field to and from a
 * snake_case JSON key through @SerializedName, such as mc_app_id or mc_game_id.
 */
package com.zenvivel.hgame.sdk.plugin.ext.mc;

import com.google.gson.annotations.SerializedName;

public class MicroClientInfo {

	/** SDK的版本号。 */
	@SerializedName("sdk_version")
	public String sdk_version;
	/** 微端的版本号。 */
	@SerializedName("mc_version")
	public String mc_version;
	/** 微端APPID，渠道与游戏的唯一ID。 */
	@SerializedName("mc_app_id")
	public String mc_app_id;
	/** 微端内核号。 */
	@SerializedName("mc_core_type")
	public String mc_core_type;
	/** 微端名称。 */
	@SerializedName("mc_name")
	public String mc_name;
	
	/** 游戏ID。 */
	@SerializedName("mc_game_id")
	public String mc_game_id;

}
