/*
 * A plain holder; the version and core type are kept as strings.
 */
package com.zenvivel.hgame.sdk.model;

/**
 * A micro-client update the page announces.
 */
public class UpdateMicroClientInfo {
	public String mcUrl;
	public String mcVersion;
	public String mcCoreType;
}
