package com.dorrelix.sdk.http.resp;

import com.dorrelix.common.http.bean.BaseRespV3;
import com.dorrelix.sdk.model.VTMInfo;

/**
 * getVTMInfo stamps a refresh time on streamServerConfig, and gives null when it is absent.
 */
public class VTMInfoResp extends BaseRespV3 {

    public VTMInfo streamServerConfig;
}
