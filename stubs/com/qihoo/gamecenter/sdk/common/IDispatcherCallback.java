package com.qihoo.gamecenter.sdk.common;

/**
 * Stand-in for the 360 game-center SDK (a sign-in and billing service, not rebuilt here): the
 * callback that receives the 360 screen's JSON reply.
 */
public interface IDispatcherCallback {
	void onFinished(String data);
}
