/*
 * Provides an XWalk activity delegate that keeps the base constructor and ignores the
 * decompression-start notification.
 */
package com.zenvivel.hgame.sdk.util;

import android.app.Activity;

import org.xwalk.core.XWalkActivityDelegate;

public class XWalkCustomDelegate extends XWalkActivityDelegate {

    public XWalkCustomDelegate(Activity activity,
                               Runnable cancelCommand,
                               Runnable completeCommand) {
        super(activity, cancelCommand, completeCommand);
    }

    /**
     * The empty body replaces the base hook.
     */
    @Override
    public void onDecompressStarted() {
        // nothing to do when decompression starts
    }
}
