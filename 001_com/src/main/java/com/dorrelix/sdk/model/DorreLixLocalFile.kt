package com.dorrelix.sdk.model

/**
 * One recording on the device, in milliseconds.
 */
class DorreLixLocalFile {
    /**
     * 开始时间
     */
    var startTime: Long = 0

    /**
     * 结束时间
     */
    var stopTime: Long = 0
}
