// Plain stand-in for the video player library (not the player): lets the SDK's code run.
package com.ezplayer.stream.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ezplayer.error.PlayerException
import com.ezplayer.stream.Stream
import com.ezplayer.stream.StreamStatus
import com.ezplayer.stream.call.Callback
import com.ezplayer.stream.listener.PlayListener
import com.ezplayer.stream.source.StreamSource
import java.io.File

/**
 * The player's view: plays the source set on it. Draws nothing; capture and record write small
 * placeholder files while the stream is Doing.
 */
class VideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val stream = Stream()

    val source: StreamSource? get() = stream.source
    val status: StreamStatus get() = stream.status

    fun setSource(source: StreamSource) {
        stream.source = source
    }

    fun setControllerListener(listener: PlayListener) {
        stream.listener = listener
    }

    /** Plays the source; [secretKey] is the device password, else the saved one is used. */
    fun start(secretKey: String? = null) = stream.start(secretKey)

    fun stop() = stream.stop()

    fun release() = stream.release()

    fun capture(path: String, callback: Callback<String, PlayerException>) = stream.whilePlaying({
        File(path).writeText(stream.placeholder("capture"))
        path
    }) { result, error -> if (error != null) callback.onError(error) else callback.onResult(result!!) }

    /** Answers (raw stream path, mp4 path, picture path), each written as a placeholder. */
    fun startRecord(
        rawPath: String?, mp4Path: String?, picPath: String,
        callback: Callback<Triple<String?, String?, String>, PlayerException>
    ) = stream.whilePlaying({
        listOfNotNull(rawPath, mp4Path, picPath).forEach { File(it).writeText(stream.placeholder("record")) }
        stream.recording = true
        Triple(rawPath, mp4Path, picPath)
    }) { result, error -> if (error != null) callback.onError(error) else callback.onResult(result!!) }

    fun stopRecord() {
        stream.recording = false
    }

    fun isRecording(): Boolean = stream.recording
}
