/*
 * Retrofit declaration for the GET that lists the days having video for one device serial and
 * channel, returned as HasVideoDaysResp.
 */
package com.dorrelix.sdk.http.api;

import com.dorrelix.common.http.core.adapter.call.OblatixCall;
import com.dorrelix.sdk.http.resp.HasVideoDaysResp;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PlaybackCloudApi {

    /**
     * 获取有视频的日期
     */
    @GET("v3/clouds/videoDays")
    OblatixCall<HasVideoDaysResp> hasVideoDays(
            @Query("deviceSerial") String deviceSerial,
            @Query("channelNo") int channelNo
    );
}
