// Plain stand-in for the video player library (not the player): lets the SDK's code run.
package com.ezplayer

import android.app.Application
import com.ezplayer.param.CameraParam
import com.ezplayer.param.ConfigParam
import com.ezplayer.param.DeviceParam
import com.ezplayer.param.GlobalParam
import com.ezplayer.param.LocalRemoteParam
import com.ezplayer.param.RemoteParam
import com.ezplayer.param.converter.ParamConverter
import com.ezplayer.stream.Stream
import com.ezplayer.stream.controller.IIntercomController
import com.ezplayer.stream.listener.StreamListener
import com.ezplayer.stream.source.IntercomSource

/** Holds the params and converters given at init; every stream reads them when it starts. */
object PlayerManager {
    internal var configParam: ConfigParam? = null
    internal var remoteParam: RemoteParam? = null
    internal var globalParam: GlobalParam? = null
    internal var localRemoteParam: LocalRemoteParam? = null
    internal var cameraConverters: Map<Class<*>, ParamConverter<*, out CameraParam>> = emptyMap()
    internal var deviceConverters: Map<Class<*>, ParamConverter<*, out DeviceParam>> = emptyMap()

    /** The player keeps no use for [application] in this stand-in. */
    @Suppress("UNUSED_PARAMETER")
    fun init(application: Application) = Initializer()

    /** A talk controller for the source's device. */
    fun intercom(source: IntercomSource): IIntercomController = object : IIntercomController {
        private val stream = Stream().also { it.source = source }
        override fun start() = stream.start(null)
        override fun stop() = stream.stop()
        override fun release() = stream.release()
        override fun setControllerListener(listener: StreamListener) {
            stream.listener = listener
        }
    }

    /** Converts [source] with the converter registered for its class, or gives null. */
    @Suppress("UNCHECKED_CAST")
    internal fun <P> convert(converters: Map<Class<*>, ParamConverter<*, out P>>, source: Any): P? {
        val converter = converters.entries.firstOrNull { it.key.isInstance(source) }?.value ?: return null
        return (converter as ParamConverter<Any, P>).convert(source)
    }

    class Initializer internal constructor() {
        private var configParam: ConfigParam? = null
        private var remoteParam: RemoteParam? = null
        private var globalParam: GlobalParam? = null
        private var localRemoteParam: LocalRemoteParam? = null
        private val cameraConverters = LinkedHashMap<Class<*>, ParamConverter<*, out CameraParam>>()
        private val deviceConverters = LinkedHashMap<Class<*>, ParamConverter<*, out DeviceParam>>()

        fun configParam(param: ConfigParam) = apply { configParam = param }
        fun remoteParam(param: RemoteParam) = apply { remoteParam = param }
        fun globalParam(param: GlobalParam) = apply { globalParam = param }
        fun localRemoteParam(param: LocalRemoteParam) = apply { localRemoteParam = param }
        fun <T> addCameraConverter(cls: Class<T>, converter: ParamConverter<T, out CameraParam>) =
            apply { cameraConverters[cls] = converter }
        fun <T> addDeviceConverter(cls: Class<T>, converter: ParamConverter<T, out DeviceParam>) =
            apply { deviceConverters[cls] = converter }

        fun init() {
            PlayerManager.configParam = configParam
            PlayerManager.remoteParam = remoteParam
            PlayerManager.globalParam = globalParam
            PlayerManager.localRemoteParam = localRemoteParam
            PlayerManager.cameraConverters = LinkedHashMap(cameraConverters)
            PlayerManager.deviceConverters = LinkedHashMap(deviceConverters)
        }
    }
}
