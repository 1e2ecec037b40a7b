package com.zenvivel.hgame.sdk.plugin.ext.shortcut;

/** The plugins' name for {@link com.zenvivel.hgame.sdk.model.ShortCutData}. */
public class ShortCutData extends com.zenvivel.hgame.sdk.model.ShortCutData {
}
