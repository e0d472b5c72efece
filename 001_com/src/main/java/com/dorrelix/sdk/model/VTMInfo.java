/*
 * Realm row and Parceler bean keyed by cameraId, holding domain and IP strings, port, URL, a
 * forced stream type, memo, a backup flag, a refresh time and a linked PublicKeyInfo. BEAN
 * serialization goes through the getters and setters. VTMInfo$$Parcelable and VTMInfoDao both call
 * them by name, so renaming one means updating those too.
 */
package com.dorrelix.sdk.model;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import org.parceler.Parcel;

@RealmClass
@Parcel(Parcel.Serialization.BEAN)
public class VTMInfo implements RealmModel {

    /**
     * Realm's primary key: each stored VTMInfo must have a distinct cameraId, and VTMInfoDao
     * registers this field as its keyField.
     */
    @PrimaryKey
    private String cameraId;
    private String domain;
    private String externalIp;
    private String internalIp;
    private int port;
    private int forceStreamType;
    private String url;

    private String memo;
    private int isBackup;
    private long refreshTime;
    /**
     * A RealmModel reference kept as a link to its own row; parceling writes it inline after memo.
     */
    private PublicKeyInfo publicKey;

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public int getForceStreamType() {
        return forceStreamType;
    }

    public void setForceStreamType(int forceStreamType) {
        this.forceStreamType = forceStreamType;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getExternalIp() {
        return externalIp;
    }

    public void setExternalIp(String externalIp) {
        this.externalIp = externalIp;
    }

    public String getInternalIp() {
        return internalIp;
    }

    public void setInternalIp(String internalIp) {
        this.internalIp = internalIp;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getIsBackup() {
        return isBackup;
    }

    public void setIsBackup(int isBackup) {
        this.isBackup = isBackup;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public PublicKeyInfo getPublicKey() {
        return publicKey;
    }

    /**
     * No copy is taken; the caller's PublicKeyInfo instance is kept as is.
     */
    public void setPublicKey(PublicKeyInfo publicKey) {
        this.publicKey = publicKey;
    }
}
