package com.dorrelix.common.model;

/**
 * What an app gives init: the API address (apiUrl, e.g. "https://api.example.com/"), its app id,
 * the user's session (sent as the "sessionId" header) and the hardware code that identifies this
 * phone (the device id of the log library).
 */
public class BaseParams {

    private String apiUrl;
    private String appId;
    private String session;
    private String hardwareCode;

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
