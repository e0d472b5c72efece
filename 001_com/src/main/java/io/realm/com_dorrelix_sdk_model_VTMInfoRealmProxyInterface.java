package io.realm;

import com.dorrelix.sdk.model.PublicKeyInfo;

/**
 * Realm field accessors for VTMInfo; each get/set suffix must match a model field name for Realm
 * to bind it.
 */
public abstract interface com_dorrelix_sdk_model_VTMInfoRealmProxyInterface
{
  public abstract String realmGet$cameraId();

  public abstract void realmSet$cameraId(String value);

  public abstract String realmGet$domain();

  public abstract void realmSet$domain(String value);

  public abstract String realmGet$externalIp();

  public abstract void realmSet$externalIp(String value);

  public abstract String realmGet$internalIp();

  public abstract void realmSet$internalIp(String value);

  public abstract int realmGet$port();

  public abstract void realmSet$port(int value);

  public abstract int realmGet$forceStreamType();

  public abstract void realmSet$forceStreamType(int value);

  public abstract String realmGet$url();

  public abstract void realmSet$url(String value);

  public abstract String realmGet$memo();

  public abstract void realmSet$memo(String value);

  public abstract int realmGet$isBackup();

  public abstract void realmSet$isBackup(int value);

  public abstract long realmGet$refreshTime();

  public abstract void realmSet$refreshTime(long value);

  /**
   * This is a link to another Realm object, not a plain value, so PublicKeyInfo must itself be a
   * Realm model.
   */
  public abstract PublicKeyInfo realmGet$publicKey();

  public abstract void realmSet$publicKey(PublicKeyInfo value);
}
