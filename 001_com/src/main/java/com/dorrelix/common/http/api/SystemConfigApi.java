/*
 * Retrofit declaration of the GET endpoint for the system configuration, answered with a
 * SystemConfigResp envelope.
 */
package com.dorrelix.common.http.api;

import com.dorrelix.common.http.core.adapter.call.OblatixCall;
import com.dorrelix.common.http.resp.SystemConfigResp;

import retrofit2.http.GET;

public interface SystemConfigApi {

    /**
     * 获取系统配置
     */
    @GET("v3/configurations/system")
    OblatixCall<SystemConfigResp> getSystemConfig();
}
