// Plain stand-in for the video player library (not the player): lets the SDK's code run.
package com.ezplayer.param.converter

/** Turns an app object (device or resource) into the player's param; registered per class at init. */
interface ParamConverter<S, P> {
    fun convert(source: S): P
}
