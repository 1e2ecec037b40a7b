/*
 * Holds the order data and the pay type the page passes when it asks to pay.
 */
package com.zenvivel.hgame.sdk.plugin.ext.pay;

/**
 * The page's showPayView arguments.
 */
public class PayArguments {
	public String payData;
	public String payType;
}
