/*
 * Does the same job as JSCallbackInterface for a Crosswalk XWalkView. Each override builds a
 * javascript: URL that calls a function on the page's hdJsConn object and passes it to
 * XWalkView.load with null content, so the view loads that URL and runs the script. Result objects
 * become JSON through toJsonStr, are escaped with CommonUtils.escapeJsString and are wrapped in
 * single quotes, while event strings go in directly. The generated scripts match the WebView
 * version one for one, so any change to the page-side contract belongs in both classes.
 */
package com.zenvivel.hgame.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenvivel.hgame.sdk.callback.LoginResult;
import com.zenvivel.hgame.sdk.callback.PayResult;
import com.zenvivel.hgame.sdk.callback.SSOLoginResult;
import com.zenvivel.hgame.sdk.callback.ShareResult;
import com.zenvivel.hgame.sdk.callback.ShortCutResult;
import com.zenvivel.hgame.sdk.callback.TicketResult;

import org.xwalk.core.XWalkView;

/**
 * 通过XWalkView调用javascript，将app的某些事件传递给web内容
 */
public class JSCallbackInterfaceXWalk extends BaseJSCallbackInterface {

	/**
	 * 上下文对象
	 */
	Context context;
	/**
	 * Null is allowed; every method tests it first and does nothing without a view.
	 */
	private XWalkView mWebview;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文对象
	 * @param webview
	 *            用于执行javascript的XWalkView
	 */
	public JSCallbackInterfaceXWalk(Context context, XWalkView webview) {
		this.context = context;
		mWebview = webview;
	}

	/**
	 * APP 返回键事件 当用户点击设备上的返回键时触发此方法。
	 */
	@Override
	public void backButton() {
		// The null second argument means no inline content is supplied, so load treats the first
		// argument as the URL to open.
		if (mWebview != null) {
			String remoteMethod = "javascript:hdJsConn.backButton()";
			mWebview.load(remoteMethod, null);
		}
	}

	/**
	 * APP 挂断键事件 当用户点击设备上的挂断键时触发此方法 其中endCallButton和startCallButton
	 * 事件一般是成对出现的。
	 */
	@Override
	public void endCallButton() {
		if (mWebview != null) {
			String remoteMethod = "javascript:hdJsConn.endCallButton()";
			mWebview.load(remoteMethod, null);
		}
	}

	/**
	 * APP 菜单键事件 当用户点击设备上的菜单键时触发此方法。
	 */
	@Override
	public void menuButton() {
		if (mWebview != null) {
			String remoteMethod = "javascript:hdJsConn.menuButton()";
			mWebview.load(remoteMethod, null);
		}
	}

	/**
	 * APP 断网事件 online事件的成对事件，当网络连接中断时触发此事件。
	 */
	@Override
	public void offline() {
		if (mWebview != null) {
			String remoteMethod = "javascript:hdJsConn.offline()";
			mWebview.load(remoteMethod, null);
		}
	}

	/**
	 * APP 联网事件 当网络连接成功时触发此方法。
	 * 
	 * @param connectionType
	 *            联网方式，为空时传"unknown"
	 */
	@Override
	public void online(String connectionType) {
		// Null or empty becomes unknown, for example online("") runs
		// javascript:hdJsConn.online('unknown').
		if (TextUtils.isEmpty(connectionType)) {
			connectionType = "unknown";
		}

		if (mWebview != null) {
			String remoteMethod = "javascript:hdJsConn.online('"
					+ connectionType + "')";
			mWebview.load(remoteMethod, null);
		}
	}

	/**
	 * APP 暂停事件 当游戏应用退居后台时触发此方法。
	 */
	@Override
	public void pause() {
		if (mWebview != null) {
			String remoteMethod = "javascript:hdJsConn.pause()";
			mWebview.load(remoteMethod, null);
		}
	}

	/**
	 * APP 恢复事件 当游戏应用进入前台时触发此方法。
	 */
	@Override
	public void resume() {
		if (mWebview != null) {
			String remoteMethod = "javascript:hdJsConn.resume()";
			mWebview.load(remoteMethod, null);
		}
	}

	/**
	 * APP 旋转事件 当应用横竖屏事件发生时触发此方法。
	 * 
	 * @param rotationType
	 *            横竖屏状态
	 */
	@Override
	public void rotation(String rotationType) {
		// Unlike online, an empty rotation type gets no default and the page call is skipped.
		if (TextUtils.isEmpty(rotationType)) {
			return;
		}

		if (mWebview != null) {
			String remoteMethod = "javascript:hdJsConn.rotation('" + rotationType + "')";
			mWebview.load(remoteMethod, null);
		}
	}

	/**
	 * APP 搜索键事件 当用户点击设备上的搜索键时触发此方法。
	 */
	@Override
	public void searchButton() {
		if (mWebview != null) {
			String remoteMethod = "javascript:hdJsConn.searchButton()";
			mWebview.load(remoteMethod, null);
		}
	}

	/**
	 * APP 拨叫键事件 当用户点击设备上的开始通话键时触发此方法。
	 */
	@Override
	public void startCallButton() {
		if (mWebview != null) {
			String remoteMethod = "javascript:hdJsConn.startCallButton()";
			mWebview.load(remoteMethod, null);
		}
	}

	/**
	 * APP 音量键事件 当用户点击设备上的音量键时触发此方法。
	 * 
	 * @param volumeType
	 *            音量键的类型
	 */
	@Override
	public void volumeButton(String volumeType) {
		// An empty volume type is dropped the same way, and no page call is made.
		if (TextUtils.isEmpty(volumeType)) {
			return;
		}

		if (mWebview != null) {
			String remoteMethod = "javascript:hdJsConn.volumeButton('" + volumeType+ "')";
			mWebview.load(remoteMethod, null);
		}
	}

	/**
	 * 登录回调
	 * 
	 * @param loginResult
	 *            登录结果数据
	 */
	@Override
	public void loginCallback(LoginResult loginResult) {
		// A null result produces no page call and never reaches toJsonStr.
		if (loginResult == null) {
			return;
		}

		if (mWebview != null) {
			// toJsonStr() output is escaped and wrapped in single quotes, so the page receives a
			// JSON string that it parses itself.
			String remoteMethod = "javascript:hdJsConn.loginCallback('"
					+ CommonUtils.escapeJsString(loginResult.toJsonStr()) + "')";
			mWebview.load(remoteMethod, null);
		}
	}

	/**
	 * 分享回调
	 * 
	 * @param result
	 *            分享结果数据
	 */
	@Override
	public void shareCallback(ShareResult result) {
		if (result == null) {
			return;
		}

		if (mWebview != null) {
			String remoteMethod = "javascript:hdJsConn.shareCallback('"
					+ CommonUtils.escapeJsString(result.toJsonStr()) + "')";
			mWebview.load(remoteMethod, null);
		}
	}

	/**
	 * 支付回调
	 * 
	 * @param result
	 *            支付结果数据
	 */
	@Override
	public void payCallback(PayResult result) {
		if (result == null) {
			return;
		}

		if (mWebview != null) {
			String remoteMethod = "javascript:hdJsConn.payCallback('"
					+ CommonUtils.escapeJsString(result.toJsonStr()) + "')";
			mWebview.load(remoteMethod, null);
		}
	}

	/**
	 * 设置Ticket 通知H5模块ticket数据变更时触发此方法。
	 * 
	 * @param ticketResult
	 *            ticket数据
	 */
	@Override
	public void ticketCallback(TicketResult ticketResult) {
		if (ticketResult == null) {
			return;
		}

		// The page-side function is setTicket, not ticketCallback, exactly as in the WebView
		// version.
		if (mWebview != null) {
			String remoteMethod = "javascript:hdJsConn.setTicket('"
					+ CommonUtils.escapeJsString(ticketResult.toJsonStr()) + "')";
			mWebview.load(remoteMethod, null);
		}
	}

	@Override
	public void createShortCutCallback(ShortCutResult result) {
		// A null shortcut result is skipped before toJsonStr is called.
		if (result == null) {
			return;
		}

		if (mWebview != null) {
			String remoteMethod = "javascript:hdJsConn.createShortCutCallback('"
					+ CommonUtils.escapeJsString(result.toJsonStr()) + "')";
			mWebview.load(remoteMethod, null);
		}
	}

	@Override
	public void keyboard(String type) {
		// An empty keyboard state returns early; otherwise a type t reaches the page as
		// hdJsConn.keyboard('t').
		if (TextUtils.isEmpty(type))
			return;

		if (mWebview != null) {
			String remoteMethod = "javascript:hdJsConn.keyboard('"+type+"')";
			mWebview.load(remoteMethod, null);
		}
	}
	@Override
	public void openGameFromShortCut() {
		// Sends a call with no argument to the page.
		if (mWebview != null) {
			String remoteMethod = "javascript:hdJsConn.openGameFromShortCut()";
			mWebview.load(remoteMethod, null);
		}
	}
	/**
	 * BaseAppInterface forwards an SSO result here only when resultCode is 0; the JSON is escaped
	 * and quoted like the other result callbacks.
	 */
	@Override
	public void ssoLogin(SSOLoginResult result) {
		if (mWebview != null) {
			String remoteMethod = "javascript:hdJsConn.ssoLogin('"
					+ CommonUtils.escapeJsString(result.toJsonStr()) + "')";
			mWebview.load(remoteMethod, null);
		}
	}
}
