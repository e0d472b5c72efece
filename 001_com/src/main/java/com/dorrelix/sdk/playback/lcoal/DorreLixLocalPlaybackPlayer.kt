/*
 * Plays local recordings of one device in a given VideoView. Construction creates a device
 * instance, wraps it with its local resources in an IPCDeviceInfo, and registers the status
 * listener. Each call to startPlayback or setSecretKey saves the key as the device's local
 * password.
 */
package com.dorrelix.sdk.playback.lcoal

import com.dorrelix.device.DorreLixDeviceManager
import com.dorrelix.device.model.DorreLixDeviceInfo
import com.dorrelix.device.model.DorreLixResourceInfo
import com.dorrelix.sdk.device.IPCDeviceInfo
import com.dorrelix.sdk.playback.IEZIoTPlaybackPlayer
import com.dorrelix.sdk.player.IEZIoTPlayListener
import com.ezplayer.stream.view.VideoView

/**
 * @suppress
 */
class DorreLixLocalPlaybackPlayer(mVideoView: VideoView, deviceInfo: DorreLixDeviceInfo, resourceInfo: DorreLixResourceInfo) :
    IEZIoTPlaybackPlayer {

    private val TAG = "DorreLixLocalPlaybackPlayer"
    override var mVideoView: VideoView = mVideoView
    override var mPlayListener: IEZIoTPlayListener? = null
    var mIpcDevice: IPCDeviceInfo

    init {
        val deviceInstance =
            DorreLixDeviceManager.createDeviceInstance(deviceInfo.familyId, deviceInfo.deviceSerial)
        mIpcDevice = IPCDeviceInfo(deviceInfo, deviceInstance.localResources)

        // Registers the inherited status listener at construction. Events go to mPlayListener,
        // which stays null until setPlayListener is called, so earlier events are dropped.
        initPlaybackCallback()
    }


    override fun startPlayback(secretKey: String) {
        // The key is saved before the view is started. setSecretKey saves the same key without
        // starting the view.
        mIpcDevice.saveDeviceLocalPwd(secretKey)
        mVideoView.start()
    }

    override fun setSecretKey(secretKey: String) {
        mIpcDevice.saveDeviceLocalPwd(secretKey)
    }
}
