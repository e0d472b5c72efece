// Plain stand-in for the video player library (not the player): lets the SDK's code run.
package com.ezplayer.param

/** What the player asks the app's server for, on the player's worker thread. */
interface RemoteParam {
    /** [count] stream tokens. */
    fun getStreamToken(count: Int): ParamReturn<List<String>>

    /** The talk (TTS) server info of a device, before an intercom. */
    fun getTtsInfo(device: DeviceParam): ParamReturn<Any>

    /** A ticket to play a camera's cloud files. */
    fun getCloudTicket(camera: CameraParam): ParamReturn<Any>
}
