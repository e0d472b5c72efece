/*
 * The v3 envelope of the system configuration request, adding its config.
 */
package com.dorrelix.common.http.resp;

import com.dorrelix.common.http.bean.BaseRespV3;
import com.dorrelix.common.model.configuration.SystemConfigInfo;

public class SystemConfigResp extends BaseRespV3 {

    public SystemConfigInfo systemConfig;
}
