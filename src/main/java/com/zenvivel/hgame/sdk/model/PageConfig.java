/*
 * A plain field holder; display keeps its code as a string rather than a number.
 */
package com.zenvivel.hgame.sdk.model;

/**
 * The page's configuration: display "0" portrait, "1" landscape, "2" both; overBackButton hands
 * the back key to the page.
 */
public class PageConfig {
	public String display;
	public boolean overBackButton;
}
