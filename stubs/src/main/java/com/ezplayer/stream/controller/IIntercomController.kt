// Plain stand-in for the video player library (not the player): lets the SDK's code run.
package com.ezplayer.stream.controller

import com.ezplayer.stream.listener.StreamListener

/** A voice talk with a device, from PlayerManager.intercom. */
interface IIntercomController {
    fun start()
    fun stop()
    fun release()
    fun setControllerListener(listener: StreamListener)
}
