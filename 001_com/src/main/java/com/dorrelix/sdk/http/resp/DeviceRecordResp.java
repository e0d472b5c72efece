/*
 * Recording-search reply; records is Base64 text that PlaybackDeviceRecordRemoteDataSource
 * decompresses and parses.
 */
package com.dorrelix.sdk.http.resp;

import com.dorrelix.common.http.bean.BaseRespV3;

public class DeviceRecordResp extends BaseRespV3 {

    public int isFinished;
    public String records;
}
