package org.xwalk.core;

import android.app.Activity;

/**
 * Stand-in for the Crosswalk runtime (a renderer, not rebuilt here): the runtime ships inside the
 * stand-in, so there is nothing to decompress.
 */
public class XWalkActivityDelegate {

	public XWalkActivityDelegate(Activity activity, Runnable cancelCommand, Runnable completeCommand) {
	}

	public void onDecompressStarted() {
	}
}
