// Plain stand-in for the video player library (not the player): lets the SDK's code run.
package com.ezplayer.param

/** Values the app keeps locally for the player. */
interface LocalRemoteParam {
    /** The password saved for a device, used when start is given none. */
    fun getSecretKey(device: DeviceParam): String?
}
