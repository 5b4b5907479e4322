package com.dramenix.dragonmap;

/**
 * Build settings, written by the build from the pom's properties (app.server, app.channel).
 */
public final class BuildConfig {
    public static final String SERVER = "${app.server}";
    public static final String BUGLY_ID = "${app.bugly.id}";
}
