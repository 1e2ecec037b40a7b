/*
 * Passes result objects to a BaseJSCallbackInterface through an Android Handler. A sender posts a
 * Message whose what is one of the *_CALL_BACK codes and whose obj is the matching result type.
 * handleMessage then calls the callback method of that kind on the Handler's thread.
 */
package com.zenvivel.hgame.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvivel.hgame.sdk.callback.LoginResult;
import com.zenvivel.hgame.sdk.callback.PayResult;
import com.zenvivel.hgame.sdk.callback.SSOLoginResult;
import com.zenvivel.hgame.sdk.callback.ShareResult;
import com.zenvivel.hgame.sdk.callback.TicketResult;

public class BaseAppInterface {
	Context mContext;
	protected BaseJSCallbackInterface mWebAppCallback;
	/**
	 * Instance final ints with constant initializers are constant expressions, which is what lets
	 * them serve as case labels in handleMessage.
	 */
	protected final int PAY_CALL_BACK = 1;
	protected final int LOGIN_CALL_BACK = 2;
	protected final int SHARE_CALL_BACK = 3;
	protected final int TICKET_CALL_BACK = 4;
	protected final int SSO_CALL_BACK = 5;

	public BaseAppInterface(Context context,
			BaseJSCallbackInterface webAppCallback) {
		mContext = context;
		mWebAppCallback = webAppCallback;
	}

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that creates this
	 * object, so the object must be built on a thread that has a Looper.
	 */
	protected Handler callBackHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Each case silently drops the message when the callback or obj is null or obj has the
			// wrong type; unknown what values are ignored.
			switch (msg.what) {
			case PAY_CALL_BACK:
				if (mWebAppCallback == null) {
					break;
				}
				if (msg.obj == null) {
					break;
				}

				if (!(msg.obj instanceof PayResult)) {
					break;
				}

				mWebAppCallback.payCallback((PayResult) msg.obj);

				break;
			case LOGIN_CALL_BACK:
				if (mWebAppCallback == null) {
					break;
				}
				if (msg.obj == null) {
					break;
				}

				if (!(msg.obj instanceof LoginResult)) {
					break;
				}

				mWebAppCallback.loginCallback((LoginResult) msg.obj);
				break;
			case SHARE_CALL_BACK:
				if (mWebAppCallback == null) {
					break;
				}
				if (msg.obj == null) {
					break;
				}

				if (!(msg.obj instanceof ShareResult)) {
					break;
				}

				mWebAppCallback.shareCallback((ShareResult) msg.obj);
				break;

			case TICKET_CALL_BACK:
				if (mWebAppCallback == null) {
					break;
				}
				if (msg.obj == null) {
					break;
				}

				if (!(msg.obj instanceof TicketResult)) {
					break;
				}

				mWebAppCallback.ticketCallback((TicketResult) msg.obj);
				break;

			case SSO_CALL_BACK:
				if (mWebAppCallback == null) {
					break;
				}
				if (msg.obj == null) {
					break;
				}

				if (!(msg.obj instanceof SSOLoginResult)) {
					break;
				}

				SSOLoginResult result = (SSOLoginResult) msg.obj;
				// An SSO result is forwarded only when resultCode is 0; any other code is dropped.
				if (result.resultCode == 0) {
					mWebAppCallback.ssoLogin((SSOLoginResult) msg.obj);
				}
				break;
			}

		}

	};

}
