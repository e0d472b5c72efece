// Plain stand-in for the video player library (not the player): lets the SDK's code run.
package com.ezplayer.param.model

/** The stream server (VTM) of a camera. */
class PlayVtmInfo {
    var domain: String? = null
    var port: Int = 0
    var forceStreamType: Int = 0
    var isBackup: Boolean = false
    var publicKey: PublicKey? = null
    var time: Long = 0

    class PublicKey(val version: Int, val key: String?)
}
