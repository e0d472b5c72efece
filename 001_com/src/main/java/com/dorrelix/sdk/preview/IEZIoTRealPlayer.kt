/*
 * Defines live view on top of IEZIoTPlayer: it starts with or without a password and stops, and
 * voice talk reports its states through an IEZIoTVoiceTalkListener.
 */
package com.dorrelix.sdk.preview

import com.dorrelix.sdk.player.IEZIoTPlayer

interface IEZIoTRealPlayer : IEZIoTPlayer {
    /**
     * 开始播放
     */
    fun startRealplay()

    /**
     * 开始播放
     * @param pwd 密码
     */
    fun startRealplay(pwd: String)

    /**
     * 停止播放
     */
    fun stopRealplay()

    /**
     * 开始视频对讲
     */
    fun startVoiceTalk(dorreLixVoiceTalkListener: IEZIoTVoiceTalkListener)

    /**
     * 停止视频对讲
     */
    fun stopVoiceTalk()
}
