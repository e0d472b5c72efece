/*
 * Plain holder for one device, with getters and setters and no checks. DorreLixDeviceManager
 * stores it by family id and serial. It carries the older feature text, the newer parsed features
 * and the talk server info.
 */
package com.dorrelix.device.model;

/**
 * A device of a family (familyId). feature is the older feature data, a JSON array of entries
 * {"itemKey":...,"dataType":...,"dataValue":...}; featureModel holds the newer features.
 */
public class DorreLixDeviceInfo {

    /**
     * Not part of the store key: saveDeviceInfo keys by the family id passed to it, not this
     * field.
     */
    private long familyId;
    /**
     * Read once for the store key at save time; changing it later leaves the entry under the old
     * serial.
     */
    private String deviceSerial;
    private String feature;
    private DorreLixFeatureModel featureModel;
    /**
     * Null until something sets the talk server info.
     */
    private DorreLixDeviceTtsInfo dorreLixDeviceTtsInfo;

    public long getFamilyId() {
        return familyId;
    }

    public void setFamilyId(long familyId) {
        this.familyId = familyId;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public DorreLixFeatureModel getFeatureModel() {
        return featureModel;
    }

    public void setFeatureModel(DorreLixFeatureModel featureModel) {
        this.featureModel = featureModel;
    }

    public DorreLixDeviceTtsInfo getDorreLixDeviceTtsInfo() {
        return dorreLixDeviceTtsInfo;
    }

    public void setDorreLixDeviceTtsInfo(DorreLixDeviceTtsInfo dorreLixDeviceTtsInfo) {
        this.dorreLixDeviceTtsInfo = dorreLixDeviceTtsInfo;
    }
}
