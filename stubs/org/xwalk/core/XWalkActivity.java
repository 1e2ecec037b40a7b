package org.xwalk.core;

import android.app.Activity;

/**
 * Stand-in for the Crosswalk runtime (a renderer, not rebuilt here): the runtime counts as ready
 * when the activity first resumes, and onXWalkReady runs then, once.
 */
public abstract class XWalkActivity extends Activity {

	private boolean mReady;

	protected abstract void onXWalkReady();

	@Override
	protected void onResume() {
		super.onResume();
		if (!mReady) {
			mReady = true;
			onXWalkReady();
		}
	}
}
