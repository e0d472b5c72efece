package com.dorrelix.device

import com.dorrelix.device.model.DorreLixDeviceInfo
import com.dorrelix.device.model.DorreLixResourceInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * The local device store, kept in memory. The app saves its devices and their resources (channels)
 * by family id; the SDK reads them through a device instance and writes back what it fetches, such
 * as the TTS info.
 */
object DorreLixDeviceManager {

    private val devices = ConcurrentHashMap<String, DorreLixDeviceInfo>()
    private val resources = ConcurrentHashMap<String, List<DorreLixResourceInfo>>()

    private fun key(familyId: Long, deviceSerial: String?) = "$familyId/$deviceSerial"

    /**
     * A view of the stored device of that family and serial; it reads the store on each access.
     */
    fun createDeviceInstance(familyId: Long, deviceSerial: String?): DorreLixDeviceInstance {
        return DorreLixDeviceInstance(familyId, deviceSerial)
    }

    /**
     * Stores the device under the family id and its serial, replacing the one stored before.
     */
    fun saveDeviceInfo(familyId: Long, deviceInfo: DorreLixDeviceInfo) {
        devices[key(familyId, deviceInfo.deviceSerial)] = deviceInfo
    }

    /**
     * Stores the resources (channels) of a device, replacing those stored before.
     */
    fun saveResourceInfos(familyId: Long, deviceSerial: String?, resourceInfos: List<DorreLixResourceInfo>) {
        resources[key(familyId, deviceSerial)] = ArrayList(resourceInfos)
    }

    class DorreLixDeviceInstance internal constructor(val familyId: Long, val deviceSerial: String?) {

        /** The stored device, or null when the app has saved none under this family and serial. */
        val localDevice: DorreLixDeviceInfo?
            get() = devices[key(familyId, deviceSerial)]

        /** The stored resources of the device, empty when none are saved. */
        val localResources: List<DorreLixResourceInfo>
            get() = resources[key(familyId, deviceSerial)] ?: emptyList()
    }
}
