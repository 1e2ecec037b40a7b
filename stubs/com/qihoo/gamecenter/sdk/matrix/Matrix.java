package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/**
 * Stand-in for the 360 game-center SDK's entry point (a sign-in and billing service, not rebuilt
 * here). execute and invokeActivity start the 360 screen and keep its callback; the user's reply
 * reaches that callback through {@link #reply(String)}. A payment (function_code 1025) is answered
 * at once: unpaid, unless a test's own call to {@link #setPayReply(String)} set the reply.
 */
public class Matrix {

	private static final int FUNCTION_CODE_PAY = 1025;
	private static final String UNPAID = "{\"error_code\":1,\"error_msg\":\"unpaid\"}";

	private static IDispatcherCallback sPending;
	private static String sPayReply;

	public static void setFlag(int flag) {
	}

	public static void init(Activity activity) {
	}

	public static void destroy(Context context) {
		sPending = null;
	}

	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		invokeActivity(context, intent, callback);
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		context.startActivity(intent);
		if (intent.getIntExtra("function_code", 0) == FUNCTION_CODE_PAY) {
			String payReply = sPayReply == null ? UNPAID : sPayReply;
			sPayReply = null;
			callback.onFinished(payReply);
		} else {
			sPending = callback;
		}
	}

	/** The user's reply on the 360 screen that is open; false when none waits for it. */
	public static boolean reply(String data) {
		IDispatcherCallback callback = sPending;
		sPending = null;
		if (callback == null) {
			return false;
		}
		callback.onFinished(data);
		return true;
	}

	/** The reply of the next payment only; for tests. */
	public static void setPayReply(String data) {
		sPayReply = data;
	}
}
