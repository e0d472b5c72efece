package com.dorrelix.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * One cloud recording segment. The server sends its start and stop as text (yyyy-MM-dd HH:mm:ss)
 * under startTime and stopTime; the searches add the device, channel, day, the parsed times and
 * the key that tells segments apart.
 */
public class DorreLixCloudFile {

    private long seqId;
    @SerializedName("startTime")
    private String startTimeStr;
    @SerializedName("stopTime")
    private String stopTimeStr;
    private int storageVersion;
    private String deviceSerial;
    private int channelNo;
    private String cloudDateString;
    private long startTimeLong;
    private long stopTimeLong;
    private String key;

    /**
     * The key is the device serial with the segment's seqId, so a segment is the same one whichever
     * search found it.
     */
    public void generateKey() {
        key = deviceSerial + "_" + seqId;
    }

    public String getKey() {
        return key;
    }

    public long getSeqId() {
        return seqId;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public String getStopTimeStr() {
        return stopTimeStr;
    }

    public void setStopTimeStr(String stopTimeStr) {
        this.stopTimeStr = stopTimeStr;
    }

    public int getStorageVersion() {
        return storageVersion;
    }

    public void setStorageVersion(int storageVersion) {
        this.storageVersion = storageVersion;
    }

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

    public String getCloudDateString() {
        return cloudDateString;
    }

    public void setCloudDateString(String cloudDateString) {
        this.cloudDateString = cloudDateString;
    }

    public long getStartTimeLong() {
        return startTimeLong;
    }

    public void setStartTimeLong(long startTimeLong) {
        this.startTimeLong = startTimeLong;
    }

    public long getStopTimeLong() {
        return stopTimeLong;
    }

    public void setStopTimeLong(long stopTimeLong) {
        this.stopTimeLong = stopTimeLong;
    }
}
