/*
 * One process-wide holder of the init values. EZIoTSDK fills it, and the repositories, Retrofit
 * factory and HTTP client read it at call time rather than copying it.
 */
package com.dorrelix.common.utils;

import android.content.Context;

/**
 * What init was given: the application context, the API address, the app id, the session and the
 * hardware code of this phone.
 */
public class LocalInfo {

    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final LocalInfo sInstance = new LocalInfo();

    /**
     * Volatile so a value set by init on one thread is seen by readers on other threads, such as
     * the request interceptor.
     */
    private volatile Context context;
    private volatile String apiUrl;
    private volatile String appId;
    private volatile String session;
    private volatile String hardwareCode;

    private LocalInfo() {
    }

    public static LocalInfo getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // Only the application context is kept, so a statically held Activity is never retained.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getHardwareCode() {
        return hardwareCode;
    }

    public void setHardwareCode(String hardwareCode) {
        this.hardwareCode = hardwareCode;
    }
}
