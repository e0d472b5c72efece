/*
 * Asks the playback cloud API, through a PlaybackCloudApi proxy built with
 * RetrofitFactory.createV3(), which days hold recordings for one device channel, and returns the
 * day list from the response.
 */
package com.dorrelix.sdk.data.impl;

import com.ezdatasource.simple.BaseDataSource;
import com.ezdatasource.simple.BaseRepository;
import com.dorrelix.common.exception.DorreLixException;
import com.dorrelix.common.http.core.RetrofitFactory;
import com.dorrelix.sdk.data.PlaybackCloudDataSource;
import com.dorrelix.sdk.http.api.PlaybackCloudApi;
import com.dorrelix.sdk.http.resp.HasVideoDaysResp;
import com.dorrelix.sdk.model.DorreLixVideoDay;

import java.util.ArrayList;
import java.util.List;

public class PlaybackCloudRemoteDataSource extends BaseDataSource implements PlaybackCloudDataSource {

    private PlaybackCloudApi mCloudApi = RetrofitFactory.createV3().create(PlaybackCloudApi.class);

    public PlaybackCloudRemoteDataSource(BaseRepository repository) {
        super(repository);
    }

    @Override
    public List<DorreLixVideoDay> hasVideoDays(String deviceSerial, int channelNo) throws DorreLixException {
        // Unlike the ticket lookup in CloudRemoteDataSource, channelNo is sent unchanged here, 0
        // included.
        HasVideoDaysResp resp = mCloudApi.hasVideoDays(deviceSerial, channelNo).execute();
        if (resp != null) {
            List<String> daysList = new ArrayList<>();
            for (DorreLixVideoDay day : resp.videoDays) {
                if (day.getCloudStorage() == DorreLixVideoDay.SUPPORT)//有云存储
                    daysList.add(day.getDay());
            }
            // The full videoDays list is returned as received, including days whose
            // getCloudStorage is not SUPPORT; a null response yields null.
            return resp.videoDays;
        }
        return null;
    }

}
