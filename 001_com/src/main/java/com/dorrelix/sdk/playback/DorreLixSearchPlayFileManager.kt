package com.dorrelix.sdk.playback

import com.dorrelix.common.exception.DorreLixException
import com.dorrelix.common.http.callback.IEZIoTResultCallback
import com.dorrelix.common.http.callback.IResultCallback
import com.dorrelix.common.utils.EZDateFormat
import com.dorrelix.device.model.DorreLixDeviceInfo
import com.dorrelix.device.model.DorreLixResourceInfo
import com.dorrelix.sdk.data.CloudRepository
import com.dorrelix.sdk.data.PlaybackCloudRepository
import com.dorrelix.sdk.data.PlaybackDeviceRecordRepository
import com.dorrelix.sdk.model.DeviceRecordsInfo
import com.dorrelix.sdk.model.DorreLixCloudFile
import com.dorrelix.sdk.model.DorreLixLocalFile
import com.dorrelix.sdk.model.DorreLixVideoDay
import com.ezdatasource.simple.AsyncListener
import com.ezdatasource.simple.From

import java.util.Calendar

/**
 * The record searches of DorreLixIpcSDK, run through the repositories' asynchronous requests.
 * Results and the code and text of a DorreLixException reach the callbacks on the main thread.
 */
object DorreLixSearchPlayFileManager {

    /**
     * Form of the times of the device record search and of the records it returns.
     */
    private const val RECORD_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"

    /**
     * Form of the day of a cloud search.
     */
    private const val CLOUD_DAY_FORMAT = "yyyy-MM-dd"

    /**
     * Cloud videos of every type are asked for.
     */
    private const val ALL_VIDEO_TYPES = 0

    /**
     * Adds the device's records between [startTime] and [stopTime] to [replayFiles], one
     * [DorreLixLocalFile] with the start and stop of each record, then calls [callback].
     */
    fun searchRecordsFromDeviceInner(
        replayFiles: ArrayList<DorreLixLocalFile>,
        deviceInfo: DorreLixDeviceInfo,
        resourceInfo: DorreLixResourceInfo,
        startTime: Calendar,
        stopTime: Calendar,
        callback: IResultCallback
    ) {
        searchDeviceRecords(
            replayFiles,
            deviceInfo.deviceSerial,
            resourceInfo.channelNo,
            EZDateFormat.format(RECORD_TIME_FORMAT, startTime),
            EZDateFormat.format(RECORD_TIME_FORMAT, stopTime),
            callback
        )
    }

    /**
     * One page of records. While the server says it is not finished (isFinished 0), the next page
     * is asked for from the end of the last record.
     */
    private fun searchDeviceRecords(
        replayFiles: ArrayList<DorreLixLocalFile>,
        deviceSerial: String?,
        channelNo: Int,
        startTime: String,
        stopTime: String,
        callback: IResultCallback
    ) {
        PlaybackDeviceRecordRepository.searchDeviceRecords(deviceSerial, channelNo, startTime, stopTime)
            .asyncGet(object : AsyncListener<DeviceRecordsInfo, DorreLixException> {
                override fun onResult(data: DeviceRecordsInfo?, from: From?) {
                    if (data == null || data.records.isEmpty()) {
                        callback.onSuccess()
                        return
                    }
                    for (record in data.records) {
                        val localFile = DorreLixLocalFile()
                        localFile.startTime = EZDateFormat.parse(RECORD_TIME_FORMAT, record.B)
                        localFile.stopTime = EZDateFormat.parse(RECORD_TIME_FORMAT, record.E)
                        replayFiles.add(localFile)
                    }
                    if (data.isFinished == 0) {
                        searchDeviceRecords(replayFiles, deviceSerial, channelNo, data.records.last().E, stopTime, callback)
                    } else {
                        callback.onSuccess()
                    }
                }

                override fun onError(error: DorreLixException) {
                    callback.onError(error.errorCode, error.errorDesc)
                }
            })
    }

    /**
     * The days of the channel that have cloud videos.
     */
    fun searchHasDaysFromCloud(
        deviceInfo: DorreLixDeviceInfo,
        resourceInfo: DorreLixResourceInfo,
        callback: IEZIoTResultCallback<List<DorreLixVideoDay>>
    ) {
        PlaybackCloudRepository.hasVideoDays(deviceInfo.deviceSerial, resourceInfo.channelNo)
            .asyncGet(resultListener(callback))
    }

    /**
     * The cloud videos of the day that holds [searchDate] (milliseconds).
     */
    fun searchRecordsFromCloud(
        deviceInfo: DorreLixDeviceInfo,
        resourceInfo: DorreLixResourceInfo,
        searchDate: Long,
        callback: IEZIoTResultCallback<List<DorreLixCloudFile>>
    ) {
        CloudRepository.getCloudVideo(
            deviceInfo.deviceSerial,
            resourceInfo.channelNo,
            ALL_VIDEO_TYPES,
            EZDateFormat.format(CLOUD_DAY_FORMAT, searchDate)
        ).asyncGet(resultListener(callback))
    }

    /**
     * The details of [cloudFiles]; the request chains the files already held into the remote
     * source, which asks the server only for the others.
     */
    fun searchRecordDetailFromCloud(
        deviceInfo: DorreLixDeviceInfo,
        resourceInfo: DorreLixResourceInfo,
        cloudFiles: ArrayList<DorreLixCloudFile>,
        callback: IEZIoTResultCallback<List<DorreLixCloudFile>>
    ) {
        CloudRepository.getCloudVideoDetail(deviceInfo.deviceSerial, resourceInfo.channelNo, cloudFiles)
            .asyncGet(resultListener(callback))
    }

    /**
     * Hands a list result to [callback], an empty list when the request gave none.
     */
    private fun <T> resultListener(callback: IEZIoTResultCallback<List<T>>): AsyncListener<List<T>, DorreLixException> {
        return object : AsyncListener<List<T>, DorreLixException> {
            override fun onResult(data: List<T>?, from: From?) {
                callback.onSuccess(data ?: emptyList())
            }

            override fun onError(error: DorreLixException) {
                callback.onError(error.errorCode, error.errorDesc)
            }
        }
    }
}
