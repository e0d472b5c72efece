package com.dorrelix.sdk.preview

/**
 * 视频对讲状态监听
 */
interface IEZIoTVoiceTalkListener {
    /**
     * 视频开始对讲加载中
     */
    fun videoTalkLoading(progress: Int)

    /**
     * 视频开始对讲成功
     */
    fun videoTalkSuccess()

    /**
     * 视频开始对讲失败
     * @param errorCode 错误码
     */
    fun videoTalkFail(errorCode: Int )

    /**
     * 视频对讲停止
     */
    fun videoTalkStop()
    /**
     * 释放
     */
    fun release()

}
