package io.realm;

/**
 * Stand-in for Realm's RealmModel, not the real one (Realm ships it only in an Android AAR whose
 * database is native code): a plain marker interface for the model classes.
 */
public interface RealmModel {
}
