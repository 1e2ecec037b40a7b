package com.zenvivel.hgame.sdk.util;

/**
 * The SDK's server addresses.
 */
public class Config {

	/** 新游戏提示 */
	public static String HGAME_NEW_GAME = "http://dev.gc.example/api/game/newgame";
}
