package com.dorrelix.sdk.http.api;

import com.dorrelix.common.http.core.adapter.call.OblatixCall;
import com.dorrelix.sdk.http.resp.TokenListResp;
import com.dorrelix.sdk.http.resp.TtsInfoResp;
import com.dorrelix.sdk.http.resp.VTMInfoResp;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Serial and channel are path segments, so Retrofit encodes them into the URL. The token request
 * is a POST with no body; count and sessionId go as query parameters under the non-v3 api/ path.
 */
public interface PlayerDeviceApi {

    /**
     * 获取设备的VTM信息
     *
     * @param deviceSerial 设备序列号
     * @param channelNo    通道号
     * @return VTM信息
     */
    @GET("v3/streaming/vtm/{deviceSerial}/{channelNo}")
    OblatixCall<VTMInfoResp> getVTMInfo(@Path("deviceSerial") String deviceSerial, @Path("channelNo") int channelNo);

    /**
     * 获取设备的Tts信息
     *
     * @param deviceSerial 设备序列号
     * @return Tts信息
     */
    @GET("v3/streaming/tts/{deviceSerial}")
    OblatixCall<TtsInfoResp> getDeviceTtsInfo(@Path("deviceSerial") String deviceSerial);

    /**
     * 获取token列表
     * @param count 个数
     * @param sessionId session
     * @return token列表
     */
    @POST("api/user/token/get")
    OblatixCall<TokenListResp> getTokenList(@Query("count") int count, @Query("sessionId") String sessionId);
}
