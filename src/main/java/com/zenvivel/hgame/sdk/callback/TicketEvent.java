/*
 * Turns dispatched type-4 outcomes into calls on OnTicketListener; only code 0 is passed on, and
 * any other code is dropped.
 */
package com.zenvivel.hgame.sdk.callback;

/**
 * Waits for the host's ticket (type 4, code 0).
 */
public class TicketEvent extends EventDispatcher.Event {

	/**
	 * Has one method, because a ticket has no fail or cancel path here.
	 */
	public interface OnTicketListener {
		void onGetTicket(TicketResult result);
	}

	private final OnTicketListener mListener;

	public TicketEvent(OnTicketListener listener) {
		super(4);
		mListener = listener;
	}

	@Override
	protected void onDispatch(int code, Object result) {
		if (code == 0) {
			mListener.onGetTicket((TicketResult) result);
		}
	}
}
