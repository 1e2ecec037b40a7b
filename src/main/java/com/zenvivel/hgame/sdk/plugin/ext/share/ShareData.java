package com.zenvivel.hgame.sdk.plugin.ext.share;

/** The plugins' name for {@link com.zenvivel.hgame.sdk.model.ShareData}. */
public class ShareData extends com.zenvivel.hgame.sdk.model.ShareData {
}
