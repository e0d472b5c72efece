package com.dorrelix.device.model;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The newer features of a device: constant values by name (a number or a boolean), and items per
 * channel, each found by its key ("&lt;resourceIdentifier&gt;#&lt;domain&gt;#&lt;name&gt;") and
 * the channel's localIndex. In JSON: {"constValues":{"V3Playback":1},
 * "features":[{"key":"...#PermamentPwd#EncryptSwitch","localIndex":"1","dataValue":true}]}, as the
 * device data carries it (read with Gson).
 */
public class DorreLixFeatureModel {

    private Map<String, Object> constValues;
    private List<FeatureItem> features;

    /**
     * The item of that key on that channel, or null.
     */
    public FeatureItem getFeature(String key, String localIndex) {
        if (features != null) {
            for (FeatureItem item : features) {
                if (Objects.equals(item.key, key) && Objects.equals(item.localIndex, localIndex)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * A boolean value as it is, a number as true when it is not 0; null when absent.
     */
    public Boolean getBooleanConstValue(String name) {
        Object value = constValues == null ? null : constValues.get(name);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return null;
    }

    /**
     * A number value as an int, a boolean as 1 or 0; null when absent.
     */
    public Integer getIntConstValue(String name) {
        Object value = constValues == null ? null : constValues.get(name);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        return null;
    }

    public static class FeatureItem {

        private String key;
        private String localIndex;
        private Object dataValue;

        public Object getDataValue() {
            return dataValue;
        }
    }
}
