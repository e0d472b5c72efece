package com.dorrelix.device.model;

/**
 * One channel (resource) of a device. extInfo is a JSON object text; the channel's VTM info is
 * under the key DeviceFilter.VTM_INFO.name(). resourceIdentifier and localIndex locate the
 * channel's entries in the device's featureModel.
 */
public class DorreLixResourceInfo {

    private String deviceSerial;
    private int channelNo;
    private int videoLevel;
    private String streamBizUrl;
    private String extInfo = "{}";
    private String resourceIdentifier;
    private String localIndex;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getVideoLevel() {
        return videoLevel;
    }

    public void setVideoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }

    public String getStreamBizUrl() {
        return streamBizUrl;
    }

    public void setStreamBizUrl(String streamBizUrl) {
        this.streamBizUrl = streamBizUrl;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getResourceIdentifier() {
        return resourceIdentifier;
    }

    public void setResourceIdentifier(String resourceIdentifier) {
        this.resourceIdentifier = resourceIdentifier;
    }

    public String getLocalIndex() {
        return localIndex;
    }

    public void setLocalIndex(String localIndex) {
        this.localIndex = localIndex;
    }
}
