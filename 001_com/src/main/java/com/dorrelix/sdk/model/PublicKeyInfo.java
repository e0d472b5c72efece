/*
 * Realm row and Parceler bean holding a Base64-text key with a version number; getDecodeKey turns
 * the text back into bytes.
 */
package com.dorrelix.sdk.model;

import com.dorrelix.common.utils.Base64;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

import org.parceler.Parcel;

@RealmClass
@Parcel(Parcel.Serialization.BEAN)
public class PublicKeyInfo implements RealmModel {
    private String key;
    private int version;

    public String getKey() {
        return key;
    }

    public byte[] getDecodeKey() {
        return Base64.decode(key);
    }

    public void setKey(String key) {
        // The decoded bytes are dropped; the key is stored only once decode returns.
        Base64.decode(key);
        this.key = key;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
