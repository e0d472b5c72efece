/*
 * Collects DeviceRecord objects in a list alongside an isFinished flag that starts at 1.
 */
package com.dorrelix.sdk.model;

import java.util.ArrayList;

public class DeviceRecordsInfo {
    public int isFinished = 1;
    public ArrayList<DeviceRecord> records = new ArrayList<>();

}
