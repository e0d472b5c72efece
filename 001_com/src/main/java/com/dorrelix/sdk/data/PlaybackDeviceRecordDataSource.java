/*
 * Declares a search for recordings stored on the device for one channel between a start and an end
 * time string, with a Realm local class and a remote class bound by the annotation; the matching
 * repository calls only the remote class.
 */
package com.dorrelix.sdk.data;

import com.ezdatasource.simple.compiler.annotations.DataSource;
import com.ezdatasource.simple.compiler.annotations.Method;
import com.dorrelix.common.exception.DorreLixException;
import com.dorrelix.sdk.data.impl.PlaybackDeviceRecordRealmDataSource;
import com.dorrelix.sdk.data.impl.PlaybackDeviceRecordRemoteDataSource;
import com.dorrelix.sdk.model.DeviceRecordsInfo;

@DataSource(
        local = PlaybackDeviceRecordRealmDataSource.class,
        remote = PlaybackDeviceRecordRemoteDataSource.class
)
public interface PlaybackDeviceRecordDataSource {
    @Method
    DeviceRecordsInfo searchDeviceRecords(String deviceSerial, int channelNo, String startTime, String endTime) throws DorreLixException;
}
