/*
 * Adapts a DorreLixDeviceInfo into the player's DeviceParam by pairing it with the local resources
 * of the matching device instance inside IPCDeviceInfo.
 */
package com.dorrelix.sdk.convert

import com.dorrelix.device.DorreLixDeviceManager
import com.dorrelix.device.model.DorreLixDeviceInfo
import com.dorrelix.sdk.device.IPCDeviceInfo
import com.dorrelix.sdk.param.DeviceParamImpl
import com.ezplayer.param.DeviceParam
import com.ezplayer.param.converter.ParamConverter

class DeviceInfoConvert : ParamConverter<DorreLixDeviceInfo, DeviceParam> {
    override fun convert(source: DorreLixDeviceInfo): DeviceParamImpl {
        // The device instance is looked up by family id plus serial, and only its localResources
        // are kept.
        val localResources =
            DorreLixDeviceManager.createDeviceInstance(
                source.familyId,
                source.deviceSerial
            )
                .localResources
        return DeviceParamImpl(IPCDeviceInfo(source, localResources))
    }
}
