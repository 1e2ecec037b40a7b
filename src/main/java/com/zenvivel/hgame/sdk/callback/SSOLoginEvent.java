/*
 * Turns dispatched type-5 outcomes into calls on an OnSSOLoginCallback. The dispatch codes are 1,
 * 2 and 3, as for login, and are separate from SSOLoginResult.resultCode.
 */
package com.zenvivel.hgame.sdk.callback;

/**
 * Waits for the host's outcome of type 5: code 1 complete, 2 fail, 3 cancel.
 */
public class SSOLoginEvent extends EventDispatcher.Event {
	private final OnSSOLoginCallback mListener;

	public SSOLoginEvent(OnSSOLoginCallback listener) {
		super(5);
		mListener = listener;
	}

	@Override
	protected void onDispatch(int code, Object result) {
		switch (code) {
		case 1:
			mListener.onSSOLoginComplete((SSOLoginResult) result);
			break;
		case 2:
			mListener.onSSOLoginFail((SSOLoginResult) result);
			break;
		case 3:
			mListener.onSSOLoginCancel((SSOLoginResult) result);
			break;
		// Unmatched codes are ignored.
		default:
			break;
		}
	}
}
