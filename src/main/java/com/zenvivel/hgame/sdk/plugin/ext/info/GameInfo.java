package com.zenvivel.hgame.sdk.plugin.ext.info;

/** The plugins' name for {@link com.zenvivel.hgame.sdk.model.GameInfo}. */
public class GameInfo extends com.zenvivel.hgame.sdk.model.GameInfo {
}
