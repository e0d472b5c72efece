/*
 * Builds a cloud playback source from the given files and sets it on the view while the player is
 * made, so the view's source can be read back before playback starts. startPlayback stores the
 * password on the IPCDeviceInfo made for the device and then starts the view. setSecretKey only
 * stores it.
 */
package com.dorrelix.sdk.playback.cloud

import com.dorrelix.device.DorreLixDeviceManager
import com.dorrelix.device.model.DorreLixDeviceInfo
import com.dorrelix.device.model.DorreLixResourceInfo
import com.dorrelix.sdk.device.IPCDeviceInfo
import com.dorrelix.sdk.model.DorreLixCloudFile
import com.dorrelix.sdk.playback.IEZIoTPlaybackPlayer
import com.dorrelix.sdk.player.IEZIoTPlayListener
import com.ezplayer.param.model.PlaybackFile
import com.ezplayer.stream.source.CloudPlaybackSource
import com.ezplayer.stream.view.VideoView

/**
 * 云录像回放: sets a source of the given cloud files on the view, each file's start and stop time
 * in order.
 */
class DorreLixCloudPlaybackPlayer(
    mVideoView: VideoView,
    deviceInfo: DorreLixDeviceInfo,
    resourceInfo: DorreLixResourceInfo,
    cloudFiles: List<DorreLixCloudFile>
) : IEZIoTPlaybackPlayer {

    override var mVideoView: VideoView = mVideoView
    override var mPlayListener: IEZIoTPlayListener? = null
    /**
     * Made once from the device info and the resources of its device instance; both methods below
     * store the password on it.
     */
    var mIpcDevice: IPCDeviceInfo

    init {
        val deviceInstance =
            DorreLixDeviceManager.createDeviceInstance(deviceInfo.familyId, deviceInfo.deviceSerial)
        mIpcDevice = IPCDeviceInfo(deviceInfo, deviceInstance.localResources)

        val playbackList = ArrayList<PlaybackFile>()
        // Only each file's start and stop reach the source, in the order of cloudFiles; seqId, key
        // and storage version stay behind.
        for (cloudFile in cloudFiles) {
            val playbackFile = PlaybackFile()
            playbackFile.startTime = cloudFile.startTimeLong
            playbackFile.stopTime = cloudFile.stopTimeLong
            playbackList.add(playbackFile)
        }
        mVideoView.setSource(CloudPlaybackSource(deviceInfo, resourceInfo, playbackList))

        initPlaybackCallback()
    }

    override fun startPlayback(secretKey: String) {
        // Stored before start() so the password is already there when the player asks for it.
        mIpcDevice.saveDeviceLocalPwd(secretKey)
        mVideoView.start()
    }

    override fun setSecretKey(secretKey: String) {
        mIpcDevice.saveDeviceLocalPwd(secretKey)
    }
}
