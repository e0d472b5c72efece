package com.dorrelix.sdk.playback

import com.dorrelix.sdk.player.IEZIoTPlayer

/**
 * Playback player: plays the recordings its source was built with.
 */
interface IEZIoTPlaybackPlayer : IEZIoTPlayer {
    /**
     * 开始回放
     * @param secretKey 密码
     */
    fun startPlayback(secretKey: String)
}
