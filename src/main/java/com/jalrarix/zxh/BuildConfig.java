package com.jalrarix.zxh;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
