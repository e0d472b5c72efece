/*
 * Declares paired getters and setters for one stored record holding a camera id, domain, external
 * and internal addresses, port, stream type, url, memo, backup flag, refresh time and a linked
 * public key.
 */
package io.realm;

import com.dorrelix.sdk.model.PublicKeyInfo;

public interface com_dorrelix_sdk_model_VTMInfoRealmProxyInterface
{
  public String realmGet$cameraId();

  public void realmSet$cameraId(String value);

  public String realmGet$domain();

  public void realmSet$domain(String value);

  public String realmGet$externalIp();

  public void realmSet$externalIp(String value);

  public String realmGet$internalIp();

  public void realmSet$internalIp(String value);

  public int realmGet$port();

  public void realmSet$port(int value);

  public int realmGet$forceStreamType();

  public void realmSet$forceStreamType(int value);

  public String realmGet$url();

  public void realmSet$url(String value);

  public String realmGet$memo();

  public void realmSet$memo(String value);

  public int realmGet$isBackup();

  public void realmSet$isBackup(int value);

  public long realmGet$refreshTime();

  public void realmSet$refreshTime(long value);

  /**
   * Unlike the other accessors, this one returns another model object, so the record points to a
   * separate PublicKeyInfo entry.
   */
  public PublicKeyInfo realmGet$publicKey();

  public void realmSet$publicKey(PublicKeyInfo value);
}
