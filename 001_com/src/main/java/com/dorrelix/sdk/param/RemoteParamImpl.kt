package com.dorrelix.sdk.param

import com.dorrelix.common.exception.DorreLixException
import com.dorrelix.sdk.data.CloudRepository
import com.dorrelix.sdk.data.PlayerDeviceRepository
import com.ezplayer.param.CameraParam
import com.ezplayer.param.DeviceParam
import com.ezplayer.param.ParamReturn
import com.ezplayer.param.RemoteParam

/**
 * 播放远程参数实现: stream tokens, TTS info and the cloud ticket from the server. The player calls
 * these on its worker thread.
 */
class RemoteParamImpl : RemoteParam {

    override fun getStreamToken(count: Int): ParamReturn<List<String>> =
        fetch { PlayerDeviceRepository.getToken(count).remote() }

    /**
     * The device's family id keys the stored device that the TTS info is saved onto.
     */
    override fun getTtsInfo(device: DeviceParam): ParamReturn<Any> {
        val deviceInfo = (device as DeviceParamImpl).ipcDeviceInfo.getDeviceInfo()
        return fetch { PlayerDeviceRepository.getTtsInfo(deviceInfo.familyId, deviceInfo.deviceSerial).remote() }
    }

    override fun getCloudTicket(camera: CameraParam): ParamReturn<Any> =
        fetch { CloudRepository.getTicketInfo(camera.getDeviceSerial(), camera.getChannelNo()).remote() }

    /**
     * A server error's code goes back to the player, which stops with it.
     */
    private fun <T> fetch(request: () -> T?): ParamReturn<T> =
        try {
            ParamReturn(request())
        } catch (e: DorreLixException) {
            ParamReturn(errorCode = e.errorCode)
        }
}
