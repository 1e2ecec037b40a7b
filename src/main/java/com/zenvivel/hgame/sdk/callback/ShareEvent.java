/*
 * Turns dispatched type-3 outcomes into calls on an OnShareListener, using the same 0, -1 and -2
 * codes as pay.
 */
package com.zenvivel.hgame.sdk.callback;

/**
 * Waits for the host's outcome of type 3: code 0 complete, -1 fail, -2 cancel.
 */
public class ShareEvent extends EventDispatcher.Event {
	private final OnShareListener mListener;

	public ShareEvent(OnShareListener listener) {
		super(3);
		mListener = listener;
	}

	@Override
	protected void onDispatch(int code, Object result) {
		switch (code) {
		case 0:
			mListener.onShareComplete((ShareResult) result);
			break;
		case -1:
			mListener.onShareFail((ShareResult) result);
			break;
		case -2:
			mListener.onShareCancel((ShareResult) result);
			break;
		// Any other code reaches no listener method.
		default:
			break;
		}
	}
}
