// Plain stand-in for the video player library (not the player): lets the SDK's code run.
package com.ezplayer.stream

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.ezplayer.PlayerManager
import com.ezplayer.error.PlayerException
import com.ezplayer.param.CameraParam
import com.ezplayer.param.DeviceParam
import com.ezplayer.param.ParamReturn
import com.ezplayer.stream.listener.StreamListener
import com.ezplayer.stream.source.CloudPlaybackSource
import com.ezplayer.stream.source.IntercomSource
import com.ezplayer.stream.source.LocalPlaybackSimpleSource
import com.ezplayer.stream.source.StreamSource
import java.util.concurrent.Executors

/**
 * One stream: starts on its own worker thread, checks what the params hand it, and tells the
 * listener each status change on the main looper. No video or sound moves.
 */
internal class Stream {
    private val main = Handler(Looper.getMainLooper())
    private val worker = Executors.newSingleThreadExecutor { Thread(it, "player-stand-in").apply { isDaemon = true } }

    @Volatile var source: StreamSource? = null
    @Volatile var listener: StreamListener? = null
    @Volatile var status: StreamStatus = StreamStatus.Stop(false)
        private set
    /** Set by a record start; any status but Doing ends it. */
    @Volatile var recording = false
    /** The camera of the last start, named in the placeholder files. */
    @Volatile var camera: CameraParam? = null
        private set

    fun start(secretKey: String?) = worker.execute {
        change(StreamStatus.Load)
        val code = try {
            open(source, secretKey)
        } catch (e: Exception) {
            PlayerException.PARAM_FAILED
        }
        change(if (code == 0) StreamStatus.Doing else StreamStatus.Stop(true, code))
    }

    fun stop() = worker.execute { change(StreamStatus.Stop(false)) }

    fun release() = worker.execute { change(StreamStatus.Release) }

    /** Runs [task] on the worker; its answer or error reaches [onResult] on the main looper. */
    fun <R> whilePlaying(task: () -> R, onResult: (R?, PlayerException?) -> Unit) = worker.execute {
        val answer: Pair<R?, PlayerException?> = if (status != StreamStatus.Doing) {
            Pair(null, PlayerException(PlayerException.NOT_PLAYING))
        } else try {
            Pair(task(), null)
        } catch (e: Exception) {
            Pair(null, PlayerException(PlayerException.WRITE_FAILED))
        }
        main.post { onResult(answer.first, answer.second) }
    }

    fun placeholder(kind: String) = "stand-in $kind of ${camera?.getDeviceSerial()} channel ${camera?.getChannelNo()}\n"

    private fun change(newStatus: StreamStatus) {
        val oldStatus = status
        status = newStatus
        if (newStatus != StreamStatus.Doing) recording = false
        if (PlayerManager.configParam?.log == true) Log.i("PlayerStandIn", "$oldStatus -> $newStatus")
        main.post { listener?.onStatusChange(oldStatus, newStatus) }
    }

    /** Gives 0 when the stream can play, else the code it stops with. */
    private fun open(source: StreamSource?, secretKey: String?): Int {
        source ?: return PlayerException.NO_SOURCE
        val global = PlayerManager.globalParam
        val remote = PlayerManager.remoteParam
        val local = PlayerManager.localRemoteParam
        if (global == null || remote == null || local == null) return PlayerException.NOT_INITIALIZED
        val device: DeviceParam = PlayerManager.convert(PlayerManager.deviceConverters, source.device)
            ?: return PlayerException.NO_CONVERTER
        val camera: CameraParam = PlayerManager.convert(PlayerManager.cameraConverters, source.resource)
            ?: return PlayerException.NO_CONVERTER
        this.camera = camera
        if (global.getSession().isNullOrEmpty()) return PlayerException.NO_SESSION
        if (source !is IntercomSource && device.isEncrypt()) {
            val key = secretKey ?: local.getSecretKey(device)
            if (key.isNullOrEmpty()) return PlayerException.PASSWORD_NEEDED
            val pwd = device.getEncryptPwd()
            if (!pwd.isNullOrEmpty() && pwd != key) return PlayerException.PASSWORD_WRONG
        }
        when (source) {
            is IntercomSource -> failure(remote.getTtsInfo(device), PlayerException.NO_TTS_INFO)?.let { return it }
            is CloudPlaybackSource -> {
                if (source.files.isEmpty()) return PlayerException.NO_FILE
                failure(remote.getCloudTicket(camera), PlayerException.NO_TICKET)?.let { return it }
            }
            else -> {
                if (source is LocalPlaybackSimpleSource && source.stopTime <= source.startTime) return PlayerException.NO_FILE
                if (camera.getVtmInfo() == null) {
                    val update = camera.updateVtmInfoRemote()
                    if (update.errorCode != 0) return update.errorCode
                }
                if (camera.getVtmInfo() == null) return PlayerException.NO_VTM_INFO
            }
        }
        val tokens = remote.getStreamToken(1)
        return failure(tokens, PlayerException.NO_TOKEN) ?: if (tokens.data!!.isEmpty()) PlayerException.NO_TOKEN else 0
    }

    /** The code of a failed param answer: its own code, or [missing] when it holds no data. */
    private fun failure(answer: ParamReturn<*>, missing: Int): Int? = when {
        answer.errorCode != 0 -> answer.errorCode
        answer.data == null -> missing
        else -> null
    }
}
