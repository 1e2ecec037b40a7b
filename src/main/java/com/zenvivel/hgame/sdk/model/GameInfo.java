package com.zenvivel.hgame.sdk.model;

/**
 * The page's game info, kept as the page sends it.
 */
public class GameInfo {
}
