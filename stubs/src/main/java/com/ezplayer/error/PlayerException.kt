// Plain stand-in for the video player library (not the player): lets the SDK's code run.
package com.ezplayer.error

/** A player failure; [errorCode] is one of the codes below or a code a param call answered. */
class PlayerException(val errorCode: Int) : Exception("player error $errorCode") {
    companion object {
        const val NOT_INITIALIZED = 100001
        const val NO_SOURCE = 100002
        const val NO_CONVERTER = 100003
        const val NO_SESSION = 100004
        const val PASSWORD_NEEDED = 100005
        const val PASSWORD_WRONG = 100006
        const val NO_VTM_INFO = 100007
        const val NO_TOKEN = 100008
        const val NO_TTS_INFO = 100009
        const val NO_TICKET = 100010
        const val NO_FILE = 100011
        /** A param call threw. */
        const val PARAM_FAILED = 100012
        const val NOT_PLAYING = 100013
        const val WRITE_FAILED = 100014
    }
}
