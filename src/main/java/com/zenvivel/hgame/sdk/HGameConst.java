/*
 * Shared SDK constants: the core-type name and SDK version, the intent scheme and action that
 * start a game, callback channel names, result codes for each feature, and web view kind flags.
 */
package com.zenvivel.hgame.sdk;

public class HGameConst {

	public static final String HGAME_CORE_TYPE = "webview";
	public static final String HGAME_SDK_VERSION = "1";
	
	public final static String INTENT_DATA_SCHEME = "hgame";
	public final static String INTENT_ACTION_START_GAME = "com.zenvivel.hgame.sdk.START_GAME";
	
	/**
	 * Result codes group by feature in the high byte (login 0x01, pay 0x02, share 0x03, ticket
	 * 0x04, SSO login 0x05) and by outcome in the low byte: 0x00 success, 0x01 fail, 0x02 cancel.
	 */
	public static final int PAY_CALLBACK_FAIL = 0x0201;
	public static final int PAY_CALLBACK_SUCCESS = 0x0200;
	public static final int PAY_CALLBACK_CANCEL = 0x0202;
	public static final String PAY_CALL_BACK = "pay";

	public static final int LOGIN_CALLBACK_FAIL = 0x0101;
	public static final int LOGIN_CALLBACK_SUCCESS = 0x0100;
	public static final int LOGIN_CALLBACK_CANCEL = 0x0102;
	public static final String LOGIN_CALL_BACK = "login";

	public static final int SSO_LOGIN_CALLBACK_FAIL = 0x0501;
	public static final int SSO_LOGIN_CALLBACK_SUCCESS = 0x0500;
	public static final int SSO_LOGIN_CALLBACK_CANCEL = 0x0502;

	public static final int SHARE_CALLBACK_FAIL = 0x0301;
	public static final int SHARE_CALLBACK_SUCCESS = 0x0300;
	public static final int SHARE_CALLBACK_CANCEL = 0x0302;
	public static final String SHARE_CALL_BACK = "share";

	public static final int TICKET_CALLBACK_FAIL = 0x0401;
	public static final int TICKET_CALLBACK_SUCCESS = 0x0400;
	public static final int TICKET_CALLBACK_CANCEL = 0x0402;
	public static final String TICKET_CALL_BACK = "ticket";
	
	
	public static final int WEBVIEW_FLAG_NORMAL = 0;
	public static final int WEBVIEW_FLAG_XWALK = 1;
	
}
