package com.dorrelix.sdk.param

import com.dorrelix.sdk.device.IPCDeviceInfo
import com.ezplayer.param.DeviceParam

/**
 * 播放设备参数实现: the encryption that IPCDeviceInfo reads from the device's feature data.
 */
class DeviceParamImpl(val ipcDeviceInfo: IPCDeviceInfo) : DeviceParam() {

    override fun getDeviceSerial(): String = ipcDeviceInfo.getDeviceInfo().deviceSerial

    override fun isEncrypt(): Boolean = ipcDeviceInfo.isEncrypt == true

    override fun getEncryptPwd(): String? = ipcDeviceInfo.encryptPwd
}
