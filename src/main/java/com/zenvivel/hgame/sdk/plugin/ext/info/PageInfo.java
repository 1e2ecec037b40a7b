package com.zenvivel.hgame.sdk.plugin.ext.info;

/** The plugins' name for {@link com.zenvivel.hgame.sdk.model.PageConfig}. */
public class PageInfo extends com.zenvivel.hgame.sdk.model.PageConfig {
}
