/*
 * Adapts one IPCResourceInfo to the player's CameraParam contract. Serial, channel, video level,
 * stream URL and VTM info are read from ipcResourceInfo.resourceInfo and its playVtmInfo. The
 * online, visibility and sharing answers are constants. The only method that changes state is
 * updateVtmInfoRemote, which replaces ipcResourceInfo.playVtmInfo so that later getVtmInfo calls
 * return the refreshed data.
 */
package com.dorrelix.sdk.param

import com.dorrelix.sdk.data.PlayerDeviceRepository
import com.dorrelix.sdk.device.IPCResourceInfo
import com.ezplayer.param.CameraParam
import com.ezplayer.param.ParamReturn
import com.ezplayer.param.model.DomainIpPortInfo
import com.ezplayer.param.model.PlayConvertStreamParam
import com.ezplayer.param.model.PlayVtmInfo

/**
 * 播放摄像机参数实现
 *
 */
class CameraParamImpl(private val ipcResourceInfo: IPCResourceInfo) : CameraParam() {

    override fun getDeviceSerial(): String = ipcResourceInfo.resourceInfo.deviceSerial

    override fun getChannelNo(): Int = ipcResourceInfo.resourceInfo.channelNo

    /**
     * Online and shown are reported as true unconditionally, while the sharing flags and every
     * shared permission below answer false.
     */
    override fun isOnline(): Boolean = true

    override fun isShow(): Boolean = true

    override fun isShared(): Boolean = false

    override fun isShareInTime(): Boolean = false

    override fun getSharedPlaybackPermission(): Boolean = false

    override fun getSharedLivePlayPermission(): Boolean = false

    override fun getSharedIntercomPermission(): Boolean = false

    /**
     * The same videoLevel drives getStreamType: a level of 2 or 3 gives stream type 1, and a level
     * of 0 or 1 gives 2.
     */
    override fun getVideoLevel(): Int = ipcResourceInfo.resourceInfo.videoLevel

    override fun getChannelIndex(): String? = null

    override fun getStreamBizUrl(): String? = ipcResourceInfo.resourceInfo.streamBizUrl

    // 码流类型始终由视频等级决定
    override fun getStreamType(): Int = if (ipcResourceInfo.resourceInfo.videoLevel >= 2) 1 else 2

    /**
     * The argument is dropped, so the value from getStreamType always follows videoLevel.
     */
    override fun setStreamType(streamType: Int) {
    }

    override fun getVtmInfo(): PlayVtmInfo? = ipcResourceInfo.playVtmInfo

    override fun getQosTalkInfo(): DomainIpPortInfo? {
        return null
    }

    override fun getConvertStreamParam(): PlayConvertStreamParam? {
        return null
    }

    /**
     * Fetches VTM info from the remote repository and rebuilds the PlayVtmInfo used by getVtmInfo.
     * Nothing is caught here, so a failure in the fetch propagates and the old playVtmInfo is
     * kept; a reply without VTM info keeps it too.
     */
    override fun updateVtmInfoRemote(): ParamReturn<Unit> {
        val vtmInfo = PlayerDeviceRepository.getVTMInfo(
            1, ipcResourceInfo.resourceInfo.deviceSerial, ipcResourceInfo.resourceInfo.channelNo
        ).remote() ?: return ParamReturn()
        val playVtmInfo = PlayVtmInfo()
        playVtmInfo.domain = vtmInfo.domain
        playVtmInfo.forceStreamType = vtmInfo.forceStreamType
        // The integer flag maps to true only for exactly 1; 0 or any other value gives false.
        playVtmInfo.isBackup = vtmInfo.isBackup == 1
        playVtmInfo.port = vtmInfo.port
        // The key's version and bytes are copied into the player's own PublicKey type.
        playVtmInfo.publicKey = PlayVtmInfo.PublicKey(
            vtmInfo.publicKey.version,
            vtmInfo.publicKey.key
        )
        playVtmInfo.time = vtmInfo.refreshTime
        // The new object replaces the old one only after every field is filled in.
        ipcResourceInfo.playVtmInfo = playVtmInfo
        // The same empty ParamReturn comes back whether or not new VTM info was stored.
        return ParamReturn()
    }

}
