/*
 * Realm-backed implementation of PlaybackCloudDataSource that opens its sessions on the Realm
 * named by RealmManager.getRealmName(false), the same call CloudRealmDataSource makes. Its single
 * query, hasVideoDays, is marked @Unimplemented and returns null.
 */
package com.dorrelix.sdk.data.impl;

import com.ezdatasource.simple.BaseRepository;
import com.ezdatasource.simple.DbDataSource;
import com.ezdatasource.simple.compiler.annotations.Unimplemented;
import com.ezdatasource.simple.db.DbSession;
import com.ezdatasource.simple.db.RealmSession;
import com.dorrelix.common.data.db.RealmManager;
import com.dorrelix.sdk.data.PlaybackCloudDataSource;
import com.dorrelix.sdk.model.DorreLixVideoDay;

import java.util.List;

public class PlaybackCloudRealmDataSource extends DbDataSource implements PlaybackCloudDataSource {

    public PlaybackCloudRealmDataSource(BaseRepository repository) {
        super(repository);
    }

    protected DbSession newSession() {
        return new RealmSession(RealmManager.getRealmName(false));
    }

    @Unimplemented
    @Override
    public List<DorreLixVideoDay> hasVideoDays(String deviceSerial, int channelNo) {
        return null;
    }
}
