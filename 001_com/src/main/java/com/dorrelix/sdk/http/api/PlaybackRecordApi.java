/*
 * Retrofit declaration for the recording search. PlaybackDeviceRecordRemoteDataSource calls it
 * with size 100 and sortBy 0, and the reply's records field holds a compressed, Base64-encoded
 * list.
 */
package com.dorrelix.sdk.http.api;

import com.dorrelix.common.http.core.adapter.call.OblatixCall;
import com.dorrelix.sdk.http.resp.DeviceRecordResp;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PlaybackRecordApi {

    /**
     * 搜索录像
     */
    @GET("v3/streaming/v2/records")
    OblatixCall<DeviceRecordResp> searchRecordV2(
            @Query("deviceSerial") String deviceSerial,
            @Query("channelNo") int channelNo,
            @Query("startTime") String startTime,
            @Query("stopTime") String stopTime,
            @Query("size") int size,
            @Query("sortBy") int sortBy
    );
}
