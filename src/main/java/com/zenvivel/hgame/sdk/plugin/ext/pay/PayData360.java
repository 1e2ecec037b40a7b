/*
 * Holds one order for a 360 payment as plain strings that can only be read through getters;
 * nothing in the class sets a field, so each stays null until it is filled from outside.
 */
package com.zenvivel.hgame.sdk.plugin.ext.pay;

/**
 * The page's order for a 360 payment.
 */
public class PayData360 {
	/**
	 * Field names keep the underscore form of the order's JSON keys, as in the tests' amount,
	 * product_name and app_order_id.
	 */
	private String qihoo_user_id;
	private String amount;
	private String product_name;
	private String product_id;
	private String notify_uri;
	private String app_name;
	private String app_user_name;
	private String app_user_id;
	private String app_order_id;

	public String getQihoo_user_id() {
		return qihoo_user_id;
	}

	public String getAmount() {
		return amount;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getNotify_uri() {
		return notify_uri;
	}

	public String getApp_name() {
		return app_name;
	}

	public String getApp_user_name() {
		return app_user_name;
	}

	public String getApp_user_id() {
		return app_user_id;
	}

	public String getApp_order_id() {
		return app_order_id;
	}
}
