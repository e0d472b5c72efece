// Plain stand-in for the video player library (not the player): lets the SDK's code run.
package com.ezplayer.param

/** App-wide values; a stream needs a logged-in session. */
interface GlobalParam {
    fun getSession(): String?
}
