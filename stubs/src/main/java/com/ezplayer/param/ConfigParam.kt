// Plain stand-in for the video player library (not the player): lets the SDK's code run.
package com.ezplayer.param

/** The player's switches, handed in at init. This stand-in reads [log] only. */
interface ConfigParam {
    val log: Boolean
    val debug: Boolean
    val xlog: Boolean
    val ecdh: Boolean
    val saveRawPlayStream: Boolean
    val saveRawTalkStream: Boolean
}
