package com.dorrelix.device.model;

/**
 * Keys of the entries of a resource's extInfo JSON, by their names.
 */
public enum DeviceFilter {
    /** The stream server (VTM) info of the channel, a JSON text. */
    VTM_INFO
}
