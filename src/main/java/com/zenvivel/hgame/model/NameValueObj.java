/*
 * A plain key-value pair that InputBuilder implementations append to a form body unchanged.
 */
package com.zenvivel.hgame.model;

/**
 * One extra form field.
 */
public class NameValueObj {
	public String key;
	public String value;
}
