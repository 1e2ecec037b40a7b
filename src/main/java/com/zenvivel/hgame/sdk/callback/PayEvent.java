/*
 * Turns dispatched type-2 outcomes into calls on an OnPayListener. Unlike login, pay uses 0, -1
 * and -2 as its codes.
 */
package com.zenvivel.hgame.sdk.callback;

/**
 * Waits for the host's outcome of type 2: code 0 complete, -1 fail, -2 cancel.
 */
public class PayEvent extends EventDispatcher.Event {
	private final OnPayListener mListener;

	public PayEvent(OnPayListener listener) {
		super(2);
		mListener = listener;
	}

	@Override
	protected void onDispatch(int code, Object result) {
		switch (code) {
		case 0:
			mListener.onPayComplete((PayResult) result);
			break;
		case -1:
			mListener.onPayFail((PayResult) result);
			break;
		case -2:
			mListener.onPayCancel((PayResult) result);
			break;
		// Any other code reaches no listener method.
		default:
			break;
		}
	}
}
