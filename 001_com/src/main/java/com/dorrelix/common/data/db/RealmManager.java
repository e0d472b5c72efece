package com.dorrelix.common.data.db;

import com.dorrelix.common.utils.LocalInfo;

/**
 * Names of the local databases. A user database is kept apart per app id; a shared one is not.
 */
public class RealmManager {

    private static final String DEFAULT_NAME = "dorrelix";

    public static String getRealmName(boolean userRealm) {
        return getRealmName(userRealm, DEFAULT_NAME);
    }

    public static String getRealmName(boolean userRealm, String name) {
        String appId = LocalInfo.getInstance().getAppId();
        if (userRealm && appId != null) {
            return appId + "_" + name + ".realm";
        }
        return name + ".realm";
    }
}
