/*
 * Plain data holder: three strings and an int in public fields, without behavior.
 */
package com.dorrelix.sdk.model;

public class DeviceRecord {
    public String B;
    public String E;
    public int Type;
    public String Res;
}
