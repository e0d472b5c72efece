/*
 * TTS info reply; getTtsInfo returns streamServerConfig and may save it on the local device.
 */
package com.dorrelix.sdk.http.resp;

import com.dorrelix.common.http.bean.BaseRespV3;
import com.dorrelix.device.model.DorreLixDeviceTtsInfo;

public class TtsInfoResp extends BaseRespV3 {

    public DorreLixDeviceTtsInfo streamServerConfig;
}
