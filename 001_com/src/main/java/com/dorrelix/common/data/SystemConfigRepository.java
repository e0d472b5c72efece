/*
 * Gives callers one request object for the API server's system configuration, with a local path
 * and a remote path. The remote path fetches the v3 endpoint and saves a non-null result. The
 * local path returns that saved copy. The only state the two paths share is one preference entry.
 * Both find the preferences through LocalInfo's context, so before init sets it the remote path
 * still fetches but stores nothing, and the local path finds nothing.
 */
package com.dorrelix.common.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.ezdatasource.simple.BaseDataRequest;
import com.ezdatasource.simple.DataRequest;
import com.dorrelix.common.exception.DorreLixException;
import com.dorrelix.common.http.api.SystemConfigApi;
import com.dorrelix.common.http.core.RetrofitFactory;
import com.dorrelix.common.http.resp.SystemConfigResp;
import com.dorrelix.common.model.configuration.SystemConfigInfo;
import com.dorrelix.common.utils.JsonUtils;
import com.dorrelix.common.utils.LocalInfo;

/**
 * The system configuration of the API server. The local copy is the one last fetched, kept as JSON
 * in the SharedPreferences of the application given at init, so it outlives a restart; the remote
 * fetch stores what it gets there.
 */
public class SystemConfigRepository {

    /**
     * File name of the private preferences; GlobalVariable uses a different name, so the two
     * stores never collide.
     */
    private static final String PREFERENCES_NAME = "dorrelix_system_config";
    private static final String KEY_SYSTEM_CONFIG = "systemConfig";

    /**
     * Private: the class only hands out static requests.
     */
    private SystemConfigRepository() {
    }

    /**
     * Each call builds a new request object; separate requests meet only through the stored entry.
     */
    public static DataRequest<SystemConfigInfo, DorreLixException> getSystemConfig() {
        return new BaseDataRequest<SystemConfigInfo, DorreLixException>() {

            @Override
            protected final SystemConfigInfo rawLocal(SystemConfigInfo data) {
                SharedPreferences preferences = preferences();
                // No context yet or nothing saved yet both end in null.
                String json = preferences == null ? null : preferences.getString(KEY_SYSTEM_CONFIG, null);
                return json == null ? null : JsonUtils.fromJson(json, SystemConfigInfo.class);
            }

            @Override
            protected final SystemConfigInfo rawRemote(SystemConfigInfo data) throws DorreLixException {
                // execute runs on the calling thread and throws DorreLixException on a transport,
                // HTTP or envelope failure, so a failed fetch never reaches the save below and the
                // old copy stays.
                SystemConfigResp resp = RetrofitFactory.createV3().create(SystemConfigApi.class).getSystemConfig().execute();
                SystemConfigInfo systemConfig = resp == null ? null : resp.systemConfig;
                SharedPreferences preferences = preferences();
                // A null config is not saved, so an answer without that field keeps the previous
                // copy.
                if (systemConfig != null && preferences != null) {
                    // apply writes to disk in the background; later reads in this process already
                    // see the new value.
                    preferences.edit().putString(KEY_SYSTEM_CONFIG, JsonUtils.toJson(systemConfig)).apply();
                }
                return systemConfig;
            }
        };
    }

    private static SharedPreferences preferences() {
        Context context = LocalInfo.getInstance().getContext();
        // Resolved on every call, so storage starts working as soon as init sets the context.
        return context == null ? null : context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
