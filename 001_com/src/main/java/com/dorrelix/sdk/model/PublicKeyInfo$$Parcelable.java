/*
 * Lets a PublicKeyInfo cross an Android Parcel through Parceler. write puts an identity number
 * first, then version, then key, and read pulls them back in that same order, so the two must
 * change together. An IdentityCollection shared across one parcel makes an instance seen twice
 * travel once: the second time only its number is written, and read returns the instance it
 * already built for that number.
 */
package com.dorrelix.sdk.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class PublicKeyInfo$$Parcelable
    implements Parcelable, ParcelWrapper<com.dorrelix.sdk.model.PublicKeyInfo>
{

  private com.dorrelix.sdk.model.PublicKeyInfo publicKeyInfo$$0;

  public PublicKeyInfo$$Parcelable(com.dorrelix.sdk.model.PublicKeyInfo publicKeyInfo$$2) {
    publicKeyInfo$$0 = publicKeyInfo$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    write(publicKeyInfo$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.dorrelix.sdk.model.PublicKeyInfo publicKeyInfo$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // getKey returns -1 when this object has not yet been written into the current parcel.
    int identity$$0 = identityMap$$0.getKey(publicKeyInfo$$1);
    if (identity$$0 != (-1)) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // put registers the object and yields its new number, which read later uses to look up or
      // register the rebuilt instance.
      parcel$$1.writeInt(identityMap$$0.put(publicKeyInfo$$1));
      parcel$$1.writeInt(publicKeyInfo$$1.getVersion());
      
      parcel$$1.writeString(publicKeyInfo$$1.getKey());
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.dorrelix.sdk.model.PublicKeyInfo getParcel() {
    return publicKeyInfo$$0;
  }

  public static com.dorrelix.sdk.model.PublicKeyInfo read(android.os.Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int __key$$0 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(__key$$0)) {
      // A number that is reserved but still unfilled means an object refers back to one that is
      // still being built.
      if (identityMap$$1.isReserved(__key$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.dorrelix.sdk.model.PublicKeyInfo) identityMap$$1.get(__key$$0);
    }
    // The fresh instance is stored under a reserved number before its fields are read, then stored
    // again under the number taken from the parcel.
    int key$$0 = identityMap$$1.reserve();
    com.dorrelix.sdk.model.PublicKeyInfo publicKeyInfo$$3 = new com.dorrelix.sdk.model.PublicKeyInfo();
    identityMap$$1.put(key$$0, publicKeyInfo$$3);
    publicKeyInfo$$3.setVersion(parcel$$2.readInt());
    publicKeyInfo$$3.setKey(parcel$$2.readString());
    com.dorrelix.sdk.model.PublicKeyInfo r$$0 = publicKeyInfo$$3;
    identityMap$$1.put(__key$$0, r$$0);
    return r$$0;
  }

  public static final Parcelable.Creator<PublicKeyInfo$$Parcelable> CREATOR = new Parcelable.Creator<PublicKeyInfo$$Parcelable>() {
        public PublicKeyInfo$$Parcelable createFromParcel(android.os.Parcel p$$0) {
            return new PublicKeyInfo$$Parcelable(read(p$$0, (new IdentityCollection())));
        }

        public PublicKeyInfo$$Parcelable[] newArray(int size) {
            return new PublicKeyInfo$$Parcelable[size];
        }

    };
}
