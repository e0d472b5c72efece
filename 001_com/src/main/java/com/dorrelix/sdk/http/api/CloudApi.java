/*
 * Retrofit declarations for three cloud-video endpoints: the per-day list of cloud video changes,
 * a detail lookup sent as a JSON body, and a channel's ticket info. Each method returns an
 * OblatixCall that wraps the typed response, and each parameter goes out under the key named in
 * its @Query annotation.
 */
package com.dorrelix.sdk.http.api;

import com.dorrelix.common.http.core.adapter.call.OblatixCall;
import com.dorrelix.sdk.http.resp.CloudVideoUpdateDetailListResp;
import com.dorrelix.sdk.http.resp.CloudVideoUpdateListResp;
import com.dorrelix.sdk.http.resp.TicketInfoResp;
import com.dorrelix.sdk.model.CloudDetailBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * In getCloudVideoUpdateList the Java parameter hash is sent as the delListHash query key.
 */
public interface CloudApi {

    /**
     * 获取视频变更
     */
    @GET("v3/clouds/videosIncrPerDay")
    OblatixCall<CloudVideoUpdateListResp> getCloudVideoUpdateList(
            @Query("deviceSerial") String deviceSerial,
            @Query("channelNo") int channelNo,
            @Query("videoType") int videoType,
            @Query("searchDate") String searchDate,
            @Query("fileDetailCount") int fileDetailCount,
            @Query("maxStartTime") String maxStartTime,
            @Query("delListHash") int hash
    );

    /**
     * 获取视频详情
     */
    @POST("v3/clouds/videoDetails")
    OblatixCall<CloudVideoUpdateDetailListResp> getCloudVideoDetailList(
            @Body CloudDetailBean detailBean
    );

    /**
     * 获取通道的ticket信息
     */
    @GET("v3/cameras/ticketInfo")
    OblatixCall<TicketInfoResp> getTicketInfo(
            @Query("deviceSerial") String deviceSerial,
            @Query("channelNo") int channelNo
    );
}
