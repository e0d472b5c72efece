/*
 * Receives the playback states that IEZIoTPlayer forwards from the VideoView.
 */
package com.dorrelix.sdk.player

/***
 * 播放监听
 */
interface IEZIoTPlayListener {

    fun playLoading(progress: Int)

    fun playSuccess()

    fun playFail(errorCode : Int)

    fun playStop()

    fun release()

}
