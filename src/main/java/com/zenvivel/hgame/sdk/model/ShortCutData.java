/*
 * A plain holder of a shortcut's name, target URL and icon URL.
 */
package com.zenvivel.hgame.sdk.model;

/**
 * A home-screen shortcut the page asks for.
 */
public class ShortCutData {
	public String name;
	public String url;
	public String logoUrl;
}
