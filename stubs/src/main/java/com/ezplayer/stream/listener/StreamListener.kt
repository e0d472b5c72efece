// Plain stand-in for the video player library (not the player): lets the SDK's code run.
package com.ezplayer.stream.listener

import com.ezplayer.stream.StreamStatus

/** Told of each status change, on the main looper. */
interface StreamListener {
    fun onStatusChange(oldStatus: StreamStatus, newStatus: StreamStatus)

    /** A time limit on the stream; this stand-in sets none. */
    fun onStreamLimit(battery: Boolean, limitTime: Int, countDown: Int, handler: LimitHandler, first: Boolean, index: Int) {
    }
}

/** The listener of a video view. */
interface PlayListener : StreamListener

/** Handed with a stream limit. */
interface LimitHandler
