package com.zalrilix.clothing;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
