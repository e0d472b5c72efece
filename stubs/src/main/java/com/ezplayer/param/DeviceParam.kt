// Plain stand-in for the video player library (not the player): lets the SDK's code run.
package com.ezplayer.param

/** One device as the player sees it, made from the app's device by a converter. */
abstract class DeviceParam {
    abstract fun getDeviceSerial(): String

    /** Whether the device encrypts its video, and the password it encrypts with (null if unknown). */
    abstract fun isEncrypt(): Boolean
    abstract fun getEncryptPwd(): String?
}
