// Plain stand-in for the video player library (not the player): lets the SDK's code run.
package com.ezplayer.stream.call

/** The answer of a capture or record, on the main looper. */
abstract class Callback<R, E> {
    abstract fun onResult(result: R)
    abstract fun onError(error: E)
}
