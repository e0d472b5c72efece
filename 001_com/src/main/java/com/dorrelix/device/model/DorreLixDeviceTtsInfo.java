/*
 * Plain holder for the talk server's domain, external and internal IP, and port.
 */
package com.dorrelix.device.model;

/**
 * The device's talk (TTS) server, as the API server gives it.
 */
public class DorreLixDeviceTtsInfo {

    private String domain;
    private String externalIp;
    private String internalIp;
    /**
     * An int, so 0 until set.
     */
    private int port;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getExternalIp() {
        return externalIp;
    }

    public void setExternalIp(String externalIp) {
        this.externalIp = externalIp;
    }

    public String getInternalIp() {
        return internalIp;
    }

    public void setInternalIp(String internalIp) {
        this.internalIp = internalIp;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
