/*
 * Process-wide list of waiting listeners. dispatch calls every listener whose type matches the
 * given type. Listeners stay registered until clear, so each one is called again on every later
 * matching dispatch.
 */
package com.zenvivel.hgame.sdk.callback;

import java.util.ArrayList;

/**
 * The listeners waiting for the host app's outcomes. The page registers them from its own thread,
 * the host dispatches from its.
 */
public class EventDispatcher {

	private static final EventDispatcher sInstance = new EventDispatcher();

	/** A listener for the outcomes of one type (1 login, 2 pay, 3 share, 4 ticket, 5 SSO login). */
	public abstract static class Event {
		/**
		 * The value dispatch compares against; fixed when the event is constructed.
		 */
		private final int mType;

		protected Event(int type) {
			mType = type;
		}

		/** code is the outcome code that HGameSDKAndroid dispatches for this type. */
		protected abstract void onDispatch(int code, Object result);
	}

	private final ArrayList<Event> mEvents = new ArrayList<Event>();

	public static EventDispatcher getInstance() {
		return sInstance;
	}

	public synchronized void register(Event event) {
		mEvents.add(event);
	}

	public void dispatch(int type, int code, Object result) {
		ArrayList<Event> events;
		synchronized (this) {
			// The copy is taken under the lock and walked outside it. A listener that registers
			// another during dispatch neither blocks nor breaks the loop, and the new listener
			// waits for the next dispatch.
			events = new ArrayList<Event>(mEvents);
		}
		for (Event event : events) {
			// Example: dispatch(4, 0, r) reaches every TicketEvent registered so far, each with r.
			if (event.mType == type) {
				event.onDispatch(code, result);
			}
		}
	}

	public synchronized void clear() {
		mEvents.clear();
	}
}
