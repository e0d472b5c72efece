package com.dorrelix.common.model.configuration;

/**
 * The system configuration of the API server: the address of the log server.
 */
public class SystemConfigInfo {

    private String dclogUrl;

    public String getDclogUrl() {
        return dclogUrl;
    }

    public void setDclogUrl(String dclogUrl) {
        this.dclogUrl = dclogUrl;
    }
}
