/*
 * Turns dispatched type-1 outcomes into calls on an OnLoginListener, casting the result to
 * LoginResult.
 */
package com.zenvivel.hgame.sdk.callback;

/**
 * Waits for the host's outcome of type 1: code 1 complete, 2 fail, 3 cancel.
 */
public class LoginEvent extends EventDispatcher.Event {
	private final OnLoginListener mListener;

	public LoginEvent(OnLoginListener listener) {
		super(1);
		mListener = listener;
	}

	@Override
	protected void onDispatch(int code, Object result) {
		switch (code) {
		case 1:
			mListener.onLoginComplete((LoginResult) result);
			break;
		case 2:
			mListener.onLoginFail((LoginResult) result);
			break;
		case 3:
			mListener.onLoginCancel((LoginResult) result);
			break;
		// Any other code reaches no listener method.
		default:
			break;
		}
	}
}
