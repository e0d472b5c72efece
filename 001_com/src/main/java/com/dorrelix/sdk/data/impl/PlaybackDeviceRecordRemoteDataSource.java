/*
 * Fetches a device's recording list for one channel and time range from the remote API and turns
 * it into a DeviceRecordsInfo. The reply's records string is Base64-decoded, zlib-decompressed and
 * parsed by Gson into DeviceRecord objects, while isFinished is copied over unchanged. A null
 * reply, an empty decompressed payload, or any exception during decoding or parsing gives null
 * instead of a result.
 */
package com.dorrelix.sdk.data.impl;

import com.ezdatasource.simple.BaseDataSource;
import com.ezdatasource.simple.BaseRepository;
import com.dorrelix.common.exception.DorreLixException;
import com.dorrelix.common.http.core.RetrofitFactory;
import com.dorrelix.common.utils.Base64;
import com.dorrelix.sdk.data.PlaybackDeviceRecordDataSource;
import com.dorrelix.sdk.http.api.PlaybackRecordApi;
import com.dorrelix.sdk.http.resp.DeviceRecordResp;
import com.dorrelix.sdk.model.DeviceRecord;
import com.dorrelix.sdk.model.DeviceRecordsInfo;
import com.dorrelix.sdk.utils.ZLibUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PlaybackDeviceRecordRemoteDataSource extends BaseDataSource implements PlaybackDeviceRecordDataSource {

    /**
     * Fixed paging values sent as the size and sortBy query parameters with every search; callers
     * cannot change them.
     */
    private final int  SEARCH_SIZE = 100;
    private final int  SORTBY = 0;

    PlaybackRecordApi playbackRecordApi;

    public PlaybackDeviceRecordRemoteDataSource(BaseRepository repo) {
        super(repo);
        playbackRecordApi = RetrofitFactory.createV3().create(PlaybackRecordApi.class);
    }

    @Override
    public DeviceRecordsInfo searchDeviceRecords(String deviceSerial, int channelNo, String startTime, String stopTime) throws DorreLixException {
        DeviceRecordResp deviceRecordResp = playbackRecordApi.searchRecordV2(deviceSerial, channelNo, startTime, stopTime, SEARCH_SIZE, SORTBY).execute();
        if (null != deviceRecordResp) {
            DeviceRecordsInfo deviceRecordsInfo = new DeviceRecordsInfo();
            deviceRecordsInfo.isFinished = deviceRecordResp.isFinished;
            try {
                // 录像列表为Base64编码的zlib压缩JSON
                byte[] recordZips = Base64.decode(deviceRecordResp.records);
                // The bytes become text through the platform default charset, which is UTF-8 on
                // Android, and are then trimmed, so a payload of only whitespace counts as empty
                // and returns null.
                String strRecord = new String(ZLibUtils.decompress(recordZips)).trim();

                if (strRecord.length() == 0) {
                    return null;
                }

                Gson gson = new Gson();

                // The anonymous TypeToken subclass keeps the generic List<DeviceRecord> type for
                // Gson. If the JSON is the literal null, Gson gives a null list, and the info is
                // returned with no records added.
                List<DeviceRecord> recordList = gson.fromJson(strRecord, new TypeToken<List<DeviceRecord>>() {
                }.getType());
                if (recordList != null) {
                    deviceRecordsInfo.records.addAll(recordList);
                }

                return deviceRecordsInfo;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
