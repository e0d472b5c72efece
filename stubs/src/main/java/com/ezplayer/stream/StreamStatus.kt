// Plain stand-in for the video player library (not the player): lets the SDK's code run.
package com.ezplayer.stream

/** The state of a stream (video or talk). A new stream is in Stop(byError = false). */
sealed class StreamStatus {
    data object Load : StreamStatus()
    data object Doing : StreamStatus()
    data class Stop(val byError: Boolean, val errorCode: Int = 0) : StreamStatus()
    data object Release : StreamStatus()
}
