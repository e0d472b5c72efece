/*
 * Lets a VTMInfo cross an Android Parcel through Parceler, carrying its nested PublicKeyInfo
 * along. write emits an identity number, then eleven values in a fixed order, handing the public
 * key to PublicKeyInfo$$Parcelable.write with the same IdentityCollection. read consumes the
 * parcel in exactly that order and rebuilds the object through its setters. Because one
 * IdentityCollection spans the whole parcel, a VTMInfo or PublicKeyInfo already written appears
 * again only as its number. Reordering or adding a field in write without the matching change in
 * read shifts every later value.
 */
package com.dorrelix.sdk.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class VTMInfo$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorrelix.sdk.model.VTMInfo>
{

  private com.dorrelix.sdk.model.VTMInfo vTMInfo$$0;

  public VTMInfo$$Parcelable(com.dorrelix.sdk.model.VTMInfo vTMInfo$$2) {
    vTMInfo$$0 = vTMInfo$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    write(vTMInfo$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.dorrelix.sdk.model.VTMInfo vTMInfo$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // -1 means this VTMInfo is new to the current parcel; any other number is a back-reference and
    // is the only thing written.
    int identity$$0 = identityMap$$0.getKey(vTMInfo$$1);
    if (identity$$0 != (-1)) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(vTMInfo$$1));
      parcel$$1.writeInt(vTMInfo$$1.getIsBackup());
      
      parcel$$1.writeString(vTMInfo$$1.getCameraId());
      parcel$$1.writeInt(vTMInfo$$1.getPort());
      
      parcel$$1.writeString(vTMInfo$$1.getDomain());
      parcel$$1.writeLong(vTMInfo$$1.getRefreshTime());
      
      parcel$$1.writeString(vTMInfo$$1.getMemo());
      // The key sits between memo and forceStreamType, and read calls
      // PublicKeyInfo$$Parcelable.read at the same point, so the key's own id and fields are
      // consumed in place.
      PublicKeyInfo$$Parcelable.write(vTMInfo$$1.getPublicKey(), parcel$$1, flags$$0, identityMap$$0);
      parcel$$1.writeInt(vTMInfo$$1.getForceStreamType());
      
      parcel$$1.writeString(vTMInfo$$1.getExternalIp());
      parcel$$1.writeString(vTMInfo$$1.getInternalIp());
      
      parcel$$1.writeString(vTMInfo$$1.getUrl());
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.dorrelix.sdk.model.VTMInfo getParcel() {
    return vTMInfo$$0;
  }

  public static com.dorrelix.sdk.model.VTMInfo read(android.os.Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int __key$$0 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(__key$$0)) {
      // Reserved but not yet filled means the number points at an instance still under
      // construction, so building stops with an exception.
      if (identityMap$$1.isReserved(__key$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.dorrelix.sdk.model.VTMInfo) identityMap$$1.get(__key$$0);
    }
    int key$$0 = identityMap$$1.reserve();
    com.dorrelix.sdk.model.VTMInfo vTMInfo$$3 = new com.dorrelix.sdk.model.VTMInfo();
    // Filling the reserved slot first keeps that number taken while the nested public key is read
    // with the same map.
    identityMap$$1.put(key$$0, vTMInfo$$3);
    vTMInfo$$3.setIsBackup(parcel$$2.readInt());
    vTMInfo$$3.setCameraId(parcel$$2.readString());
    vTMInfo$$3.setPort(parcel$$2.readInt());
    vTMInfo$$3.setDomain(parcel$$2.readString());
    vTMInfo$$3.setRefreshTime(parcel$$2.readLong());
    vTMInfo$$3.setMemo(parcel$$2.readString());
    com.dorrelix.sdk.model.PublicKeyInfo publicKeyInfo = PublicKeyInfo$$Parcelable.read(parcel$$2, identityMap$$1);
    vTMInfo$$3.setPublicKey(publicKeyInfo);
    vTMInfo$$3.setForceStreamType(parcel$$2.readInt());
    vTMInfo$$3.setExternalIp(parcel$$2.readString());
    vTMInfo$$3.setInternalIp(parcel$$2.readString());
    vTMInfo$$3.setUrl(parcel$$2.readString());
    com.dorrelix.sdk.model.VTMInfo r$$0 = vTMInfo$$3;
    // Registering under the parcel's number lets later back-references in this parcel resolve to
    // this instance.
    identityMap$$1.put(__key$$0, r$$0);
    return r$$0;
  }

  public static final Parcelable.Creator<VTMInfo$$Parcelable> CREATOR = new Parcelable.Creator<VTMInfo$$Parcelable>() {
        public VTMInfo$$Parcelable createFromParcel(android.os.Parcel p$$0) {
            // Each top-level unparcel starts an empty IdentityCollection, so numbers only link
            // objects within one parcel.
            return new VTMInfo$$Parcelable(read(p$$0, (new IdentityCollection())));
        }

        public VTMInfo$$Parcelable[] newArray(int size) {
            return new VTMInfo$$Parcelable[size];
        }

    };
}
