/*
 * Wraps a DorreLixResourceInfo and, at construction, parses the VTM entry in its extInfo JSON into
 * a PlayVtmInfo for the player. When that entry is missing or empty, playVtmInfo stays null.
 */
package com.dorrelix.sdk.device

import android.text.TextUtils
import com.dorrelix.common.utils.JsonUtils
import com.dorrelix.device.model.DeviceFilter
import com.dorrelix.device.model.DorreLixResourceInfo
import com.dorrelix.sdk.model.VTMInfo
import com.ezplayer.param.model.PlayVtmInfo
import org.json.JSONObject

class IPCResourceInfo(
    val resourceInfo: DorreLixResourceInfo
) {
    var playVtmInfo: PlayVtmInfo? = null

    init {
        setVtmInfo()
    }

    private fun setVtmInfo() {
        // JSONObject throws JSONException if extInfo is not valid JSON, and construction then
        // fails.
        val extInfoJson = JSONObject(resourceInfo.extInfo)
        // The key is the enum constant's name, and optString gives an empty string when the key is
        // absent.
        val vtmStr = extInfoJson.optString(DeviceFilter.VTM_INFO.name)
        if (!TextUtils.isEmpty(vtmStr)) {
            val dorrelixVtmInfo: VTMInfo = JsonUtils.fromJson(vtmStr, VTMInfo::class.java)

            val playVtmInfo = PlayVtmInfo()
            playVtmInfo.domain = dorrelixVtmInfo.domain
            playVtmInfo.forceStreamType = dorrelixVtmInfo.forceStreamType
            // Only an integer value of 1 maps to true.
            playVtmInfo.isBackup = dorrelixVtmInfo.isBackup == 1
            playVtmInfo.port = dorrelixVtmInfo.port
            if (dorrelixVtmInfo.publicKey != null) {
                val publicKey: PlayVtmInfo.PublicKey = PlayVtmInfo.PublicKey(
                    dorrelixVtmInfo.publicKey.version,
                    dorrelixVtmInfo.publicKey.key
                )
                playVtmInfo.publicKey = publicKey
            }
            playVtmInfo.time = dorrelixVtmInfo.refreshTime
            this.playVtmInfo = playVtmInfo
        }
    }
}
