/*
 * Declares paired getters and setters for a stored key string and its integer version.
 */
package io.realm;

public interface com_dorrelix_sdk_model_PublicKeyInfoRealmProxyInterface {
    public String realmGet$key();
    public void realmSet$key(String value);
    public int realmGet$version();
    public void realmSet$version(int value);
}
