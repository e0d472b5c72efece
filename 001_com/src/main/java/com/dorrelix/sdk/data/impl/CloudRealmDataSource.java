/*
 * Realm-backed implementation of CloudDataSource whose database sessions come from newSession,
 * opened on the Realm named by RealmManager.getRealmName(false). getCloudVideo runs its work
 * through the inherited execute with a DbProcess, while getCloudVideoDetail and getTicketInfo
 * return without opening a session. As shown, all three yield null.
 */
package com.dorrelix.sdk.data.impl;

import com.ezdatasource.simple.BaseRepository;
import com.ezdatasource.simple.DbDataSource;
import com.ezdatasource.simple.compiler.annotations.PreResult;
import com.ezdatasource.simple.db.DbSession;
import com.ezdatasource.simple.db.RealmSession;
import com.dorrelix.common.data.db.RealmManager;
import com.dorrelix.sdk.data.CloudDataSource;
import com.dorrelix.sdk.model.DorreLixCloudFile;
import com.dorrelix.sdk.model.TicketInfo;

import java.util.List;

public class CloudRealmDataSource extends DbDataSource implements CloudDataSource {

    public CloudRealmDataSource(BaseRepository repository) {
        super(repository);
    }

    protected DbSession newSession() {
        return new RealmSession(RealmManager.getRealmName(false));
    }

    @Override
    public List<DorreLixCloudFile> getCloudVideo(@PreResult List<DorreLixCloudFile> rawData, String deviceSerial, int channelNo, int videoType, String searchDate) {
        return execute(new DbProcess<List<DorreLixCloudFile>>() {
            @Override
            public List<DorreLixCloudFile> process(final DbSession session) {
                return null;
            }
        });
    }

    @Override
    public List<DorreLixCloudFile> getCloudVideoDetail(@PreResult List<DorreLixCloudFile> rawData, String deviceSerial, int channelNo, List<DorreLixCloudFile> seqIds) {
        return null;
    }

    @Override
    public TicketInfo getTicketInfo(String deviceSerial, int channelNo) {
        return null;
    }
}
