package com.dorrelix.sdk.data;

import com.dorrelix.sdk.model.PublicKeyInfo;
import com.dorrelix.sdk.model.VTMInfo;

import io.realm.annotations.RealmModule;

/**
 * Ipc 播放 Realm Module，包含 PublicKeyInfo 与 VTMInfo。
 */
@RealmModule(library = true, classes = {
        PublicKeyInfo.class,
        VTMInfo.class
})
public class IpcPlayRealmModule {
}
