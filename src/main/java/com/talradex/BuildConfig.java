package com.talradex;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    /** Testing mode switches the HTTPS and certificate checks off; it stays off. */
    public static final Boolean TESTING_MODE = false;

    private BuildConfig() {
    }
}
