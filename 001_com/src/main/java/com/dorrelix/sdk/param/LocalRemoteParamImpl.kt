package com.dorrelix.sdk.param

import com.ezplayer.param.DeviceParam
import com.ezplayer.param.LocalRemoteParam

/**
 * 播放本地参数实现: the password saved for the device by startRealplay(pwd), startPlayback or
 * setSecretKey.
 */
class LocalRemoteParamImpl : LocalRemoteParam {

    override fun getSecretKey(device: DeviceParam): String? =
        (device as DeviceParamImpl).ipcDeviceInfo.getDeviceLocalPwd()
}
