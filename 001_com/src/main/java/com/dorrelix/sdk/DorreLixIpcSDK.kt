/*
 * Wires the IoT SDK, the video player library and the logging library together at start-up, then
 * builds live, device-playback and cloud-playback players around a caller's VideoView and passes
 * record searches on to DorreLixSearchPlayFileManager. init comes first: it initialises EZIoTSDK,
 * registers the param implementations and the converters that let PlayerManager map
 * DorreLixResourceInfo and DorreLixDeviceInfo, and then sets up logging. The live and
 * local-playback factories set a stream source on the VideoView before wrapping it in a player,
 * while the cloud factory hands its file list straight to the player. The search methods keep no
 * state here and report through IEZIoTResultCallback.
 */
package com.dorrelix.sdk

import android.app.Application

import com.dorrelix.common.data.SystemConfigRepository
import com.dorrelix.common.http.callback.IEZIoTResultCallback
import com.dorrelix.common.http.callback.IResultCallback
import com.dorrelix.common.http.core.client.OblatixHttpClient
import com.dorrelix.common.model.BaseParams
import com.dorrelix.common.utils.LocalInfo
import com.dorrelix.device.model.DorreLixDeviceInfo
import com.dorrelix.device.model.DorreLixResourceInfo
import com.dorrelix.sdk.convert.CameraInfoConvert
import com.dorrelix.sdk.convert.DeviceInfoConvert
import com.dorrelix.sdk.model.DorreLixCloudFile
import com.dorrelix.sdk.model.DorreLixLocalFile
import com.dorrelix.sdk.model.DorreLixVideoDay
import com.dorrelix.sdk.param.ConfigParamImpl
import com.dorrelix.sdk.param.GlobalParamImpl
import com.dorrelix.sdk.param.LocalRemoteParamImpl
import com.dorrelix.sdk.param.RemoteParamImpl
import com.dorrelix.sdk.playback.DorreLixSearchPlayFileManager
import com.dorrelix.sdk.playback.IEZIoTPlaybackPlayer
import com.dorrelix.sdk.playback.cloud.DorreLixCloudPlaybackPlayer
import com.dorrelix.sdk.playback.lcoal.DorreLixLocalPlaybackPlayer
import com.dorrelix.sdk.preview.DorreLixRealPlayer
import com.dorrelix.sdk.preview.IEZIoTRealPlayer
import com.ezplayer.PlayerManager
import com.ezplayer.param.model.PlaybackFile
import com.ezplayer.stream.source.LivePlaySource
import com.ezplayer.stream.source.LocalPlaybackSimpleSource
import com.ezplayer.stream.view.VideoView
import com.oblatix.ezvizlog.OblatixLog

import java.util.Calendar

/**
 * 萤石IoT IPC设备Sdk, 包括直播和录像回放功能.
 */
object DorreLixIpcSDK {

    /**
     * 参数[baseParams]初始化基本信息
     */
    fun init(application: Application, baseParams: BaseParams) {
        EZIoTSDK.init(application, baseParams)

        //视频播放
        PlayerManager.init(application) //初始化
            .configParam(ConfigParamImpl())
            .remoteParam(RemoteParamImpl())
            .globalParam(GlobalParamImpl())
            .localRemoteParam(LocalRemoteParamImpl())
            .addCameraConverter(DorreLixResourceInfo::class.java, CameraInfoConvert())
            .addDeviceConverter(DorreLixDeviceInfo::class.java, DeviceInfoConvert())
            .init()

        //日志信息
        initOblatixLog(application, "com.example.iotsdkdemo")

    }

    /**
     * Uses the text after the last colon of the process name as the log database name prefix. For
     * example, "com.example.app:push" gives "push", and a name without a colon leaves the prefix
     * empty. The method then enables logging, sets the log server when a config is present, and
     * registers the hardware code, app id and publish version.
     */
    fun initOblatixLog(application: Application?, runningProcessName: String) {
        val localInfo = LocalInfo.getInstance()
        var nameprefix = ""
        if (runningProcessName.contains(":")) {
            nameprefix = runningProcessName.substring(
                runningProcessName.lastIndexOf(":") + 1,
                runningProcessName.length
            )
        }
        OblatixLog.enable(true)
        // When no locally stored system config is returned, setLogServer is skipped and the log
        // server is left as it was.
        val systemConfigInfo = SystemConfigRepository.getSystemConfig().local()
        if (systemConfigInfo != null) {
            OblatixLog.setLogServer(systemConfigInfo.dclogUrl)
        }
        OblatixLog.log(true, false)
        // 86400000 ms is 24 hours, the interval for the "app_installation_info" report. The log
        // upload shares the SSL socket factory of OblatixHttpClient.
        OblatixLog.onCreate(
            application, localInfo.hardwareCode, OblatixLog.optionsBuilder()
                .clientType(3, false)
                .reportInterval("app_installation_info", 86400000)
                .dbNamePrefix(nameprefix)
                .sSLSocketFactory(OblatixHttpClient.getSSLParams().sSLSocketFactory)
                .build()
        )
        // The app id and publish version are set only after onCreate has received the built
        // options.
        OblatixLog.setAppId(localInfo.appId)
        OblatixLog.setPubVersion("15")
    }


    /**
     * 创建直播播放器
     * @param videoView 视频窗口
     * @param deviceInfo 设备信息
     * @param resourceInfo 通道信息
     */
    fun createRealPlayer(
        videoView: VideoView,
        deviceInfo: DorreLixDeviceInfo,
        resourceInfo: DorreLixResourceInfo
    ): IEZIoTRealPlayer {
        // The live source is bound to the view before the player is built, so the player wraps a
        // view that already has its source.
        videoView.setSource(LivePlaySource(deviceInfo, resourceInfo))
        return DorreLixRealPlayer(videoView, deviceInfo, resourceInfo)
    }

    /**
     * 开启播放本地录像的播放器
     * @param videoView 视频窗口
     * @param deviceInfo 设备信息
     * @param resourceInfo 通道信息
     * @param localFileList  回放文件数据列表: 需要将查询的回放文件中的开始时间和结束时间放到实体类[DorreLixLocalFile]对象中并传入
     */
    fun createLocalPlaybackPlayer(
        videoView: VideoView,
        deviceInfo: DorreLixDeviceInfo,
        resourceInfo: DorreLixResourceInfo,
        localFileList: ArrayList<DorreLixLocalFile>
    ): IEZIoTPlaybackPlayer {
        // Only the start and stop times of each local file are copied into the PlaybackFile
        // objects.
        val playbackList: ArrayList<PlaybackFile> = ArrayList()
        for (localFile in localFileList) {
            val playbackFile = PlaybackFile()
            playbackFile.startTime = localFile.startTime
            playbackFile.stopTime = localFile.stopTime
            playbackList.add(playbackFile)
        }
        // The playback range runs from the first file's start to the last file's stop, so the list
        // is taken to be in time order. For example, files 1000–2000 and 3000–4000 give the range
        // 1000 to 4000, with the gap between them included. An empty list leaves both values at 0.
        var startTime: Long = 0
        var stopTime: Long = 0
        if (playbackList.size > 0) {
            startTime = playbackList[0].startTime
            stopTime = playbackList[playbackList.size - 1].stopTime
        }
        // Only the overall range reaches the source, and DorreLixLocalPlaybackPlayer itself is
        // built without a file list.
        videoView.setSource(
            LocalPlaybackSimpleSource(
                deviceInfo,
                resourceInfo,
                startTime,
                stopTime
            )
        )
        return DorreLixLocalPlaybackPlayer(videoView, deviceInfo, resourceInfo)
    }


    /**
     * 开启播放云录像的播放器
     * @param videoView 视频窗口
     * @param deviceInfo 设备信息
     * @param resourceInfo 通道信息
     * @param cloudFile 云录像文件列表
     */
    fun createCloudPlaybackPlayer(
        videoView: VideoView,
        deviceInfo: DorreLixDeviceInfo,
        resourceInfo: DorreLixResourceInfo,
        cloudFile: ArrayList<DorreLixCloudFile>
    ): IEZIoTPlaybackPlayer {
        // Unlike the other two factories, this one sets no source on the view; the cloud file list
        // goes to the player itself.
        return DorreLixCloudPlaybackPlayer(videoView, deviceInfo, resourceInfo, cloudFile)
    }


    /**
     * 获取设备一段时间内录像文件, 主要用于本地回放
     * @param deviceInfo 设备信息
     * @param resourceInfo 通道信息
     * @param startTime 开始时间
     * @param stopTime 结束时间
     * @param iezIoTResultCallback 搜索回调
     */
    fun searchRecordsFromDevice(
        deviceInfo: DorreLixDeviceInfo,
        resourceInfo: DorreLixResourceInfo,
        startTime: Calendar,
        stopTime: Calendar,
        iezIoTResultCallback: IEZIoTResultCallback<ArrayList<DorreLixLocalFile>>
    ) {
        // searchRecordsFromDeviceInner fills this list, and the list reaches the caller only in
        // onSuccess. On error, only the code and description are passed on.
        val replayFiles: ArrayList<DorreLixLocalFile> = ArrayList()
        DorreLixSearchPlayFileManager.searchRecordsFromDeviceInner(
            replayFiles,
            deviceInfo,
            resourceInfo,
            startTime,
            stopTime,
            object : IResultCallback {
                override fun onSuccess() {
                    // The caller receives the same list instance that the search filled.
                    iezIoTResultCallback.onSuccess(replayFiles)
                }

                override fun onError(errorCode: Int, errorDesc: String?) {
                    iezIoTResultCallback.onError(errorCode, errorDesc)
                }
            })
    }

    /**
     * 根据设备和通道获取有云录像的日期, 在回调[IEZIoTResultCallback]中处理结果.
     */
    fun searchHasDaysFromCloud(
        deviceInfo: DorreLixDeviceInfo,
        resourceInfo: DorreLixResourceInfo,
        iezIoTResultCallback: IEZIoTResultCallback<List<DorreLixVideoDay>>
    ) {
        // Pure delegation: the manager's results and errors reach the caller's callback unchanged.
        DorreLixSearchPlayFileManager.searchHasDaysFromCloud(
            deviceInfo,
            resourceInfo,
            iezIoTResultCallback
        )
    }

    /**
     * 获取日期是否有云录像文件以及次数
     */
    fun searchRecordsFromCloud(
        deviceInfo: DorreLixDeviceInfo,
        resourceInfo: DorreLixResourceInfo,
        searchDate: Long,
        iezIoTResultCallback: IEZIoTResultCallback<List<DorreLixCloudFile>>
    ) {
        // searchDate is forwarded as given; this object does not convert or check it.
        DorreLixSearchPlayFileManager.searchRecordsFromCloud(
            deviceInfo,
            resourceInfo,
            searchDate,
            iezIoTResultCallback
        )
    }

    /**
     * 查询当天的录像文件
     */
    fun searchRecordDetailFromCloud(
        deviceInfo: DorreLixDeviceInfo,
        resourceInfo: DorreLixResourceInfo,
        dorreLixCloudFiles: ArrayList<DorreLixCloudFile>,
        iezIoTResultCallback: IEZIoTResultCallback<List<DorreLixCloudFile>>
    ) {
        // The caller's file list and callback are passed straight through, with no filtering or
        // state added here.
        DorreLixSearchPlayFileManager.searchRecordDetailFromCloud(
            deviceInfo,
            resourceInfo,
            dorreLixCloudFiles,
            iezIoTResultCallback
        )
    }

}
