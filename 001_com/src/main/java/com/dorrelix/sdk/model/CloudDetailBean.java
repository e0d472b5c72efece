/*
 * Request body naming one device channel and the recorded segments whose cloud details are wanted.
 * Each Videos entry identifies a segment by its sequence id, start and stop time, and storage
 * version.
 */
package com.dorrelix.sdk.model;

import java.util.List;

/**
 * The body of a cloud detail request: the channel and the segments whose details are wanted.
 */
public class CloudDetailBean {

    /**
     * Together with channelNo it picks the channel the segments belong to.
     */
    private String deviceSerial;
    private int channelNo;
    /**
     * Null until set; one entry per segment asked about.
     */
    private List<Videos> videos;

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

    public List<Videos> getVideos() {
        return videos;
    }

    public void setVideos(List<Videos> videos) {
        this.videos = videos;
    }

    public static class Videos {
        /**
         * Sequence id of the segment, 0 until set.
         */
        private long seqId;
        /**
         * Start and stop are kept as text, unparsed.
         */
        private String startTime;
        private String stopTime;
        /**
         * Storage version of the segment, 0 until set.
         */
        private int storageVersion;

        public long getSeqId() {
            return seqId;
        }

        public void setSeqId(long seqId) {
            this.seqId = seqId;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getStopTime() {
            return stopTime;
        }

        public void setStopTime(String stopTime) {
            this.stopTime = stopTime;
        }

        public int getStorageVersion() {
            return storageVersion;
        }

        public void setStorageVersion(int storageVersion) {
            this.storageVersion = storageVersion;
        }
    }
}
