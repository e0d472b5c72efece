/*
 * Adapts a DorreLixResourceInfo into the player's CameraParam by wrapping it in IPCResourceInfo
 * and then CameraParamImpl.
 */
package com.dorrelix.sdk.convert

import com.dorrelix.device.model.DorreLixResourceInfo
import com.dorrelix.sdk.device.IPCResourceInfo
import com.dorrelix.sdk.param.CameraParamImpl
import com.ezplayer.param.CameraParam
import com.ezplayer.param.converter.ParamConverter

class CameraInfoConvert : ParamConverter<DorreLixResourceInfo, CameraParam> {
    override fun convert(resourceInfo: DorreLixResourceInfo): CameraParam {
        // Building IPCResourceInfo parses the resource's VTM data right away.
        return CameraParamImpl(IPCResourceInfo(resourceInfo))
    }
}
