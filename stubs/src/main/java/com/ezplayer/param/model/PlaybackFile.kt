// Plain stand-in for the video player library (not the player): lets the SDK's code run.
package com.ezplayer.param.model

/** One recorded file to play, in milliseconds. */
class PlaybackFile {
    var startTime: Long = 0
    var stopTime: Long = 0
}
