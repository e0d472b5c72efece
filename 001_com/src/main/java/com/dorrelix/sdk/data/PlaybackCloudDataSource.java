/*
 * Declares a single lookup of the days that have cloud video for one device channel, paired by the
 * annotation with a Realm local class and a remote class; its repository only calls the remote
 * one.
 */
package com.dorrelix.sdk.data;

import com.ezdatasource.simple.compiler.annotations.DataSource;
import com.ezdatasource.simple.compiler.annotations.Method;
import com.dorrelix.common.exception.DorreLixException;
import com.dorrelix.sdk.data.impl.PlaybackCloudRealmDataSource;
import com.dorrelix.sdk.data.impl.PlaybackCloudRemoteDataSource;
import com.dorrelix.sdk.model.DorreLixVideoDay;

import java.util.List;

@DataSource(
        local = PlaybackCloudRealmDataSource.class,
        remote = PlaybackCloudRemoteDataSource.class
)
public interface PlaybackCloudDataSource {
    @Method
    List<DorreLixVideoDay> hasVideoDays(String deviceSerial, int channelNo) throws DorreLixException;
}
