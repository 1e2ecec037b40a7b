package com.zenvivel.hgame.ttzq;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
