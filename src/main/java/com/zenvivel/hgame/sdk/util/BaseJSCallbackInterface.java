package com.zenvivel.hgame.sdk.util;

import com.zenvivel.hgame.sdk.callback.LoginResult;
import com.zenvivel.hgame.sdk.callback.PayResult;
import com.zenvivel.hgame.sdk.callback.SSOLoginResult;
import com.zenvivel.hgame.sdk.callback.ShareResult;
import com.zenvivel.hgame.sdk.callback.ShortCutResult;
import com.zenvivel.hgame.sdk.callback.TicketResult;

/**
 * Events and results the app pushes to the game's web content. JSCallbackInterface targets a
 * WebView and JSCallbackInterfaceXWalk targets an XWalkView. Both turn each method into a call on
 * the page's global hdJsConn object, so the page must define every function used. ticketCallback
 * maps to hdJsConn.setTicket and not to a function of the same name.
 */
public abstract class BaseJSCallbackInterface {
	/**
	 * APP 返回键事件 当用户点击设备上的返回键时触发此方法。
	 */
	public abstract void backButton();

	/**
	 * APP 挂断键事件 当用户点击设备上的挂断键时触发此方法 其中endCallButton和startCallButton 事件一般是成对出现的。
	 */
	public abstract void endCallButton();

	/**
	 * APP 菜单键事件 当用户点击设备上的菜单键时触发此方法。
	 */
	public abstract void menuButton();

	/**
	 * APP 断网事件 online事件的成对事件，当网络连接中断时触发此事件。
	 */
	public abstract void offline();

	/**
	 * APP 联网事件 当网络连接成功时触发此方法。
	 * 
	 * @param connectionType
	 *            联网方式
	 */
	public abstract void online(String connectionType);

	/**
	 * APP 暂停事件 当游戏应用退居后台时触发此方法。
	 */
	public abstract void pause();

	/**
	 * APP 恢复事件 当游戏应用进入前台时触发此方法。
	 */
	public abstract void resume();

	/**
	 * APP 旋转事件 当应用横竖屏事件发生时触发此方法。
	 * 
	 * @param rotationType
	 *            横竖屏状态
	 */
	public abstract void rotation(String rotationType);

	/**
	 * APP 搜索键事件 当用户点击设备上的搜索键时触发此方法。
	 */
	public abstract void searchButton();

	/**
	 * APP 拨叫键事件 当用户点击设备上的开始通话键时触发此方法。
	 */
	public abstract void startCallButton();

	/**
	 * APP 音量键事件 当用户点击设备上的音量键时触发此方法。
	 * 
	 * @param volumeType
	 *            音量键的类型
	 */
	public abstract void volumeButton(String volumeType);

	/**
	 * 登录回调
	 * 
	 * @param loginResult
	 *            登录结果数据
	 */
	public abstract void loginCallback(LoginResult loginResult);

	/**
	 * 分享回调
	 * 
	 * @param result
	 *            分享结果数据
	 */
	public abstract void shareCallback(ShareResult result);

	/**
	 * 支付回调
	 * 
	 * @param result
	 *            支付结果数据
	 */
	public abstract void payCallback(PayResult result);

	/**
	 * 设置Ticket 通知H5模块ticket数据变更时触发此方法。
	 * 
	 * @param ticketResult
	 *            ticket数据
	 */
	public abstract void ticketCallback(TicketResult ticketResult);
	
	/** 创建桌面快捷方式的回调 */
	public abstract void createShortCutCallback(ShortCutResult result);
	
	/** 键盘的事件
	@param type 键盘的状态*/
	public abstract void keyboard(String type);
	
	/** 通过shortcut 进入游戏 */
	public abstract void  openGameFromShortCut();
	
	/** sso 登陆的回调 */
	public abstract void ssoLogin(SSOLoginResult result);
	
}
