/*
 * Groups two callbacks the host app implements: one for a new-game notice and one for a launch
 * from a home-screen shortcut.
 */
package com.zenvivel.hgame.sdk;

/**
 * The host app's listeners for the SDK's calls.
 */
public interface HGameCallbackListener {

	interface INewGameIndicator {
		void onNewGameIndicator(String id, String name, String url, String logo, String summary);
	}

	interface IOpenFromShortCut {
		void onOpenHGameFromShortCut(String url);
	}
}
