// Plain stand-in for the video player library (not the player): lets the SDK's code run.
package com.ezplayer.param

import com.ezplayer.param.model.DomainIpPortInfo
import com.ezplayer.param.model.PlayConvertStreamParam
import com.ezplayer.param.model.PlayVtmInfo

/** One camera (channel) as the player sees it, made from the app's resource by a converter. */
abstract class CameraParam {
    abstract fun getDeviceSerial(): String
    abstract fun getChannelNo(): Int
    abstract fun isOnline(): Boolean
    abstract fun isShow(): Boolean
    abstract fun isShared(): Boolean
    abstract fun isShareInTime(): Boolean
    abstract fun getSharedPlaybackPermission(): Boolean
    abstract fun getSharedLivePlayPermission(): Boolean
    abstract fun getSharedIntercomPermission(): Boolean
    abstract fun getVideoLevel(): Int
    abstract fun getChannelIndex(): String?
    abstract fun getStreamBizUrl(): String?
    abstract fun getStreamType(): Int
    abstract fun setStreamType(streamType: Int)
    abstract fun getVtmInfo(): PlayVtmInfo?
    abstract fun getQosTalkInfo(): DomainIpPortInfo?
    abstract fun getConvertStreamParam(): PlayConvertStreamParam?

    /** Fetches the stream server (VTM) info again; asked when [getVtmInfo] gives none. */
    abstract fun updateVtmInfoRemote(): ParamReturn<Unit>
}
