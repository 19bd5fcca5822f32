package com.zenronor.zouyizou;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
