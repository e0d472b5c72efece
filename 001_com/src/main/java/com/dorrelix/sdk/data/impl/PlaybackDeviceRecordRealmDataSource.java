/*
 * Database-backed data source for playback device records, implementing
 * PlaybackDeviceRecordDataSource on top of DbDataSource.
 */
package com.dorrelix.sdk.data.impl;

import com.ezdatasource.simple.BaseRepository;
import com.ezdatasource.simple.DbDataSource;
import com.ezdatasource.simple.compiler.annotations.Unimplemented;
import com.ezdatasource.simple.db.DbSession;
import com.dorrelix.sdk.data.PlaybackDeviceRecordDataSource;
import com.dorrelix.sdk.model.DeviceRecordsInfo;

public class PlaybackDeviceRecordRealmDataSource extends DbDataSource implements PlaybackDeviceRecordDataSource {

    /**
     * The repository goes to DbDataSource, which ties this source to it.
     */
    public PlaybackDeviceRecordRealmDataSource(BaseRepository repository) {
        super(repository);
    }

    protected DbSession newSession() {
        return null;
    }

    @Unimplemented
    @Override
    public DeviceRecordsInfo searchDeviceRecords(String deviceSerial, int channelNo, String startTime, String stopTime) {
        return null;
    }
}
