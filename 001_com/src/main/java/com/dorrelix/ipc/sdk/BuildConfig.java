package com.dorrelix.ipc.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.dorrelix.ipc.sdk";
    public static final String BUILD_TYPE = "release";
}
