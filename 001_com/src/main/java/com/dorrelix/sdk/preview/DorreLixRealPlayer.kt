/*
 * Connects a player VideoView and an intercom controller to the IEZIoTRealPlayer callbacks. At
 * construction it registers a listener on the video view that turns each StreamStatus change into
 * a call on mPlayListener. Live view is then started or stopped through the view, and a password
 * can be saved first. Voice talk creates an intercom controller from the same device and resource
 * info on first use, starts it and reports its states to the caller's IEZIoTVoiceTalkListener.
 * Capture, recording and listener methods hand off to the IEZIoTPlayer defaults.
 */
package com.dorrelix.sdk.preview

import com.dorrelix.common.http.callback.IEZIoTResultCallback
import com.dorrelix.common.utils.LogUtil
import com.dorrelix.device.DorreLixDeviceManager
import com.dorrelix.device.model.DorreLixDeviceInfo
import com.dorrelix.device.model.DorreLixResourceInfo
import com.dorrelix.sdk.device.IPCDeviceInfo
import com.dorrelix.sdk.player.IEZIoTPlayListener
import com.ezplayer.PlayerManager
import com.ezplayer.stream.StreamStatus
import com.ezplayer.stream.controller.IIntercomController
import com.ezplayer.stream.listener.LimitHandler
import com.ezplayer.stream.listener.PlayListener
import com.ezplayer.stream.listener.StreamListener
import com.ezplayer.stream.source.IntercomSource
import com.ezplayer.stream.view.VideoView

/**
 * 直播实现
 */
class DorreLixRealPlayer(
    override var mVideoView: VideoView,
    private val deviceInfo: DorreLixDeviceInfo,
    private val resourceInfo: DorreLixResourceInfo
) : IEZIoTRealPlayer {
    private val TAG = "DorreLixRealPlayer"
    override var mPlayListener: IEZIoTPlayListener? = null
    /**
     * Built once at construction from the device info and the local resources of a device instance
     * made by DorreLixDeviceManager for this family id and serial. It is used here only to save
     * local passwords.
     */
    private var mIpcDevice = IPCDeviceInfo(
        deviceInfo,
        DorreLixDeviceManager.createDeviceInstance(
            deviceInfo.familyId,
            deviceInfo.deviceSerial
        ).localResources
    )

    /**
     * 设置播放控制器监听
     */
    init {
        // This listener is registered once and reads mPlayListener at the moment each status
        // change arrives. A listener assigned later still gets later events, and while it is null
        // the events are dropped.
        mVideoView.setControllerListener(object : PlayListener {

            override fun onStatusChange(oldStatus: StreamStatus, newStatus: StreamStatus) {
                LogUtil.i(TAG, "PlayListener onStatusChange: $oldStatus newStatus : $newStatus")
                when (newStatus) {
                    is StreamStatus.Load -> {
                        // Loading always reports the fixed progress value 12, not a measured one.
                        mPlayListener?.playLoading(12)
                    }

                    is StreamStatus.Doing -> {
                        mPlayListener?.playSuccess()
                    }

                    is StreamStatus.Release -> {
                        mPlayListener?.release()
                    }

                    is StreamStatus.Stop -> {
                        // A Stop state counts as failure only when byError is set. In that case
                        // its errorCode goes to playFail; otherwise playStop is called.
                        if (newStatus.byError) {
                            mPlayListener?.playFail(newStatus.errorCode)
                        } else {
                            mPlayListener?.playStop()
                        }
                    }
                }
            }

            override fun onStreamLimit(
                battery: Boolean,
                limitTime: Int,
                countDown: Int,
                handler: LimitHandler,
                first: Boolean,
                index: Int
            ) {
                // Stream limit events get no handling of their own and go to the interface
                // default.
                super.onStreamLimit(battery, limitTime, countDown, handler, first, index)
            }
        })
    }



    /**
     * 开始直播
     */
    override fun startRealplay() {
        mVideoView.start()
    }

    /**
     * 开始直播
     * @param secretKey 密码
     */
    override fun startRealplay(secretKey: String) {
        // The password is saved locally before the view is started with it, so it is stored
        // whatever the start outcome.
        mIpcDevice.saveDeviceLocalPwd(secretKey)
        mVideoView.start(secretKey = secretKey)
    }

    /**
     * 停止直播
     */
    override fun stopRealplay() {
        mVideoView.stop()
    }
    /**
     * Null until the first startVoiceTalk call. While it is null, stopVoiceTalk and release skip
     * it.
     */
    var mInterComController: IIntercomController? = null
    /**
     * 开始视频对讲
     */
    override fun startVoiceTalk(dorreLixVoiceTalkListener: IEZIoTVoiceTalkListener) {
        // The controller is created only once and reused by every later call. A new device or
        // resource pair is never picked up.
        if (mInterComController == null) {
            mInterComController = PlayerManager.intercom(IntercomSource(deviceInfo, resourceInfo))
        }
        mInterComController?.start()
        // Each call replaces the controller's listener, so status changes go only to the listener
        // passed in the latest call.
        mInterComController?.setControllerListener(object : StreamListener {

            override fun onStatusChange(oldStatus: StreamStatus, newStatus: StreamStatus) {
                when (newStatus) {
                    is StreamStatus.Load -> {
                        // Like live view, loading reports the fixed value 12.
                        dorreLixVoiceTalkListener.videoTalkLoading(12)
                    }

                    is StreamStatus.Doing -> {
                        dorreLixVoiceTalkListener.videoTalkSuccess()
                    }

                    is StreamStatus.Release -> {
                        dorreLixVoiceTalkListener.release()
                    }

                    is StreamStatus.Stop -> {
                        // As with live view, only a Stop with byError set counts as a failure, and
                        // its errorCode is passed on.
                        if (newStatus.byError) {
                            dorreLixVoiceTalkListener.videoTalkFail(newStatus.errorCode)
                        } else {
                            dorreLixVoiceTalkListener.videoTalkStop()
                        }
                    }
                }
                LogUtil.i(TAG, "mInterComController onStatusChange: $newStatus")
            }

            override fun onStreamLimit(
                battery: Boolean,
                limitTime: Int,
                countDown: Int,
                handler: LimitHandler,
                first: Boolean,
                index: Int
            ) {
                super.onStreamLimit(battery, limitTime, countDown, handler, first, index)
            }
        })
    }

    /**
     * 停止对讲
     */
    override fun stopVoiceTalk() {
        // This stops the controller but keeps it, so the next startVoiceTalk starts the same
        // instance again.
        mInterComController?.stop()
    }

    /**
     * 释放资源
     */
    override fun release() {
        super.release()
        // The interface default release runs first, then the intercom controller is released if
        // one was ever created.
        mInterComController?.release()
    }

    /**
     * 保存设备本地密码
     */
   override fun setSecretKey(secretKey: String) {
        // Stores the password without starting or restarting playback.
        mIpcDevice.saveDeviceLocalPwd(secretKey)
    }

    /**
     * 抓拍图片
     */
    override fun capture(pathFile: String, iDorreLixResultCallback: IEZIoTResultCallback<String>) {
        super.capture(pathFile, iDorreLixResultCallback)
    }

    /**
     * 开始录像
     */
    override fun startRecord(
        mp4FilePath: String,
        picFilePath: String,
        iDorreLixResultCallback: IEZIoTResultCallback<Pair<String, String>>
    ) {
        super.startRecord(mp4FilePath, picFilePath, iDorreLixResultCallback)
    }

    /**
     * 停止录像
     */
    override fun stopRecord() {
        super.stopRecord()
    }

    /**
     * 是否正在录像
     * @return boolean
     */
    override fun isRecording(): Boolean {
        return super.isRecording()
    }

    /**
     * 更新回调
     */
    override fun setPlayListener(iPlayListener: IEZIoTPlayListener) {
        super.setPlayListener(iPlayListener)
    }

    /**
     * 初始化回调
     */
    override fun initPlaybackCallback() {
        super.initPlaybackCallback()
    }
}
