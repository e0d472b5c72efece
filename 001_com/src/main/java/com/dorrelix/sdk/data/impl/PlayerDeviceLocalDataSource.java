/*
 * Local, Realm-backed counterpart of PlayerDeviceDataSource that opens database sessions but
 * answers none of the lookups itself. Each of its three lookup methods returns null here.
 */
package com.dorrelix.sdk.data.impl;

import com.ezdatasource.simple.BaseRepository;
import com.ezdatasource.simple.DbDataSource;
import com.ezdatasource.simple.compiler.annotations.Unimplemented;
import com.ezdatasource.simple.db.DbSession;
import com.ezdatasource.simple.db.RealmSession;
import com.dorrelix.common.data.db.RealmManager;
import com.dorrelix.common.exception.DorreLixException;
import com.dorrelix.device.model.DorreLixDeviceTtsInfo;
import com.dorrelix.sdk.data.IpcPlayRealmModule;
import com.dorrelix.sdk.data.PlayerDeviceDataSource;
import com.dorrelix.sdk.model.VTMInfo;

import java.util.List;

public class PlayerDeviceLocalDataSource extends DbDataSource implements PlayerDeviceDataSource {

    public PlayerDeviceLocalDataSource(BaseRepository baseRepository) {
        super(baseRepository);
    }

    @Override
    protected DbSession newSession() {
        // The session uses the Realm name that RealmManager builds from the false flag and
        // "ipcPlayer". It is scoped to IpcPlayRealmModule, so this database holds only that
        // module's model classes.
        return new RealmSession(RealmManager.getRealmName(false, "ipcPlayer"), new IpcPlayRealmModule());
    }

    @Override
    @Unimplemented
    public VTMInfo getVTMInfo(long id, String deviceSerial, int channelNo) {
        return null;
    }

    @Override
    @Unimplemented
    public DorreLixDeviceTtsInfo getTtsInfo(long id, String deviceSerial) {
        return null;
    }

    @Override
    @Unimplemented
    public List<String> getToken(int count) throws DorreLixException {
        return null;
    }
}
