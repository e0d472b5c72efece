/*
 * Gives players shared behaviour built on the mVideoView that implementers supply. Capture,
 * recording and release pass straight to the view, and the view's callbacks are adapted to
 * IEZIoTResultCallback. initPlaybackCallback turns the view's stream status changes into
 * IEZIoTPlayListener events. It must run before any event can arrive. The listener is read on each
 * change, so setPlayListener can be called before or after it.
 */
package com.dorrelix.sdk.player

import com.dorrelix.common.http.callback.IEZIoTResultCallback
import com.dorrelix.common.utils.LogUtil
import com.ezplayer.error.PlayerException
import com.ezplayer.stream.StreamStatus
import com.ezplayer.stream.call.Callback
import com.ezplayer.stream.listener.PlayListener
import com.ezplayer.stream.view.VideoView

interface IEZIoTPlayer {

    var mVideoView: VideoView
    var mPlayListener: IEZIoTPlayListener?

    /**
     * 设置密钥
     */
    fun setSecretKey(secretKey: String)

    /**
     * 抓图
     */
    fun capture(pathFile: String, iDorreLixResultCallback: IEZIoTResultCallback<String>) {
        mVideoView.capture(pathFile, object : Callback<String, PlayerException>() {
            override fun onResult(result: String) {
                iDorreLixResultCallback.onSuccess(result)
            }

            override fun onError(error: PlayerException) {
                // Only the error's code reaches the caller; the exception itself is dropped.
                iDorreLixResultCallback.onError(error.errorCode)
            }
        })
    }

    fun startRecord(mp4FilePath: String, picFilePath: String, iDorreLixResultCallback: IEZIoTResultCallback<Pair<String, String>>) {
        // The first argument is passed as null. StartRecordCallback turns the view's result into
        // either a success pair or an error code.
        mVideoView.startRecord(null, mp4FilePath, picFilePath, StartRecordCallback(iDorreLixResultCallback))
    }

    fun stopRecord() {
        mVideoView.stopRecord()
    }

    fun isRecording(): Boolean {
        return mVideoView.isRecording()
    }

    /**
     * 释放视频
     */
    fun release() {
        mVideoView.release()
    }

    fun setPlayListener(iPlayListener: IEZIoTPlayListener) {
        this.mPlayListener = iPlayListener
    }

    /**
     * 初始化监听器
     */
    fun initPlaybackCallback() {
        mVideoView.setControllerListener(object : PlayListener {
            // Every change is logged. Statuses other than the four handled below produce no
            // listener event.
            override fun onStatusChange(oldStatus: StreamStatus, newStatus: StreamStatus) {
                LogUtil.i(
                    "IEZIoTPlayer",
                    "PlayListener onStatusChange: $oldStatus newStatus : $newStatus"
                )
                if (newStatus is StreamStatus.Load) {
                    // Load always reports the fixed progress value 12, not a measured one.
                    mPlayListener?.playLoading(12)
                } else if (newStatus is StreamStatus.Doing) {
                    mPlayListener?.playSuccess()
                } else if (newStatus is StreamStatus.Release) {
                    mPlayListener?.release()
                } else if (newStatus is StreamStatus.Stop) {
                    // A Stop caused by an error passes its code to playFail. Any other Stop goes
                    // to playStop.
                    if (newStatus.byError) {
                        mPlayListener?.playFail(newStatus.errorCode)
                    } else {
                        mPlayListener?.playStop()
                    }
                }
            }
        })
    }
}
