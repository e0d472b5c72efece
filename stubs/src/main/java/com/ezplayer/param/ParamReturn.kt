// Plain stand-in for the video player library (not the player): lets the SDK's code run.
package com.ezplayer.param

/** The answer of a param call: [data], or a non-zero [errorCode] that the player reports. */
class ParamReturn<T>(val data: T? = null, val errorCode: Int = 0)
