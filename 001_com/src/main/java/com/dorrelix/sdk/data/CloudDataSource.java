/*
 * Declares the three cloud lookups that the annotation binds to a Realm-backed local class and a
 * remote class. The two list methods take a @PreResult list, which the repository fills with the
 * result of the step before, so a later source receives what an earlier one returned.
 */
package com.dorrelix.sdk.data;

import com.ezdatasource.simple.compiler.annotations.DataSource;
import com.ezdatasource.simple.compiler.annotations.Method;
import com.ezdatasource.simple.compiler.annotations.PreResult;
import com.dorrelix.common.exception.DorreLixException;
import com.dorrelix.sdk.data.impl.CloudRealmDataSource;
import com.dorrelix.sdk.data.impl.CloudRemoteDataSource;
import com.dorrelix.sdk.model.DorreLixCloudFile;
import com.dorrelix.sdk.model.TicketInfo;

import java.util.List;

@DataSource(
        local = CloudRealmDataSource.class,
        remote = CloudRemoteDataSource.class
)
public interface CloudDataSource {

    /**
     * The repository passes the previous step's list here, or null when this runs first.
     */
    @Method
    List<DorreLixCloudFile> getCloudVideo(@PreResult List<DorreLixCloudFile> cloudFiles, String deviceSerial, int channelNo, int qualityMode, String day) throws DorreLixException;

    @Method
    List<DorreLixCloudFile> getCloudVideoDetail(@PreResult List<DorreLixCloudFile> cloudFiles, String deviceSerial, int channelNo, List<DorreLixCloudFile> seqIds) throws DorreLixException;

    @Method
    TicketInfo getTicketInfo(String deviceSerial, int channelNo) throws DorreLixException;
}
