/*
 * Collects shared string constants: command names such as getMicroClientInfo and goToUrl,
 * snake_case keys, pay-method identifiers and the page display values "0", "1" and "2".
 */
package com.zenvivel.hgame.sdk.util;

/**
 * Every field is a public static final String set to a literal, so its value is inlined into the
 * code that reads it, and changing a value requires recompiling that code.
 */
public class Const {
	public static final String GAME_INFO = "gameInfo";
	/**获取微端信息*/
	public static final String GET_MICRO_CLIENT_INFO = "getMicroClientInfo";
	public static final String GO_TO_URL = "goToUrl";
	public static final String BACK_TO_APP = "backToApp";
	public static final String CREATE_SHORTCUT = "createShortCut";
	/**最后一个点击的game id*/
	public static final String LAST_CLICK_GAME_ID = "last_click_game_id";
	/**最后一个添加进来的game id*/
	public static final String LAST_NEW_GAME_ID = "last_new_game_id";
	/**最后一个添加进来游戏的点击地址*/
	public static final String LAST_NEW_GAME_URL = "last_new_game_url";
	
	/** 微信支付app id对应的key */ 
	public static final String WX_PAY_APP_ID = "wx_pay_app_id";
	
	/**
	 * Values differ from the constant names, for example TICKET_CALLBACK holds getTicket and
	 * PAY_CALLBACK holds showPayView, so refer to the constant rather than rebuilding the string
	 * from its name.
	 */
	public static final String TICKET_CALLBACK = "getTicket";
	public static final String PAY_CALLBACK = "showPayView";
	public static final String SHARE_CALLBACK = "showShareView";
	public static final String LOGIN_CALLBACK = "showLoginView";
	public static final String SSO_LOGIN_CALLBACK = "showSSOLoginView";
	/** 支付方式 **/
	public static final String PAY_APP = "pay_app";
	/**
	 * PAY_ALIPAY_SDK is the only identifier here without the pay_ prefix, so a check on that
	 * prefix would not match it.
	 */
	public static final String PAY_WEIXIN = "pay_weixin";
	public static final String PAY_WEIXIN_SDK = "pay_weixin_sdk";
	public static final String PAY_ALIPAY_SDK = "alipay_sdk";
	public static final String PAY_YINLIAN = "pay_yinlian";
	public static final String PAY_IPAY = "pay_ipay";
	public static final String PAY_S360_SDK = "pay_s360sdk";
	
	/** 页面配置 **/
	public static final String PAGE_CONFIG = "pageConfig";
	/**竖屏*/
	public static final String PAGE_CONFIG_DISPLAY_PORTRAIT = "0";
	/**横屏*/
	public static final String PAGE_CONFIG_DISPLAY_LANDSCAPE = "1";
	/**横竖屏都可以*/
	public static final String PAGE_CONFIG_DISPLAY_BOTH = "2";
	
	/** 微端相关 **/
	/**微端更新的url地址*/
	public static final String UPDATE_MC_URL = "update_mc_url";
	/**微端更新下载的本地路径*/
	public static final String UPDATE_MC_DOWNLOAD_LOCAL_FILE = "update_mc_download_local_file";
	/**微端文件的下载状态*/
	public static final String UPDATE_MC_DOWNLOAD_STATUS = "update_mc_download_status";
}
