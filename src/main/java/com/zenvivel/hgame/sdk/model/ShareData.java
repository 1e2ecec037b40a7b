/*
 * A plain holder that keeps only the share target.
 */
package com.zenvivel.hgame.sdk.model;

/**
 * The page's share request; type names the target (wx, wxtl, qq, weibo).
 */
public class ShareData {
	public String type;
}
