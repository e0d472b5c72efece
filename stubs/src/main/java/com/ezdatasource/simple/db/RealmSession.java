package com.ezdatasource.simple.db;

/**
 * Stand-in for the closed data-source library (com.ezdatasource.simple), not the real one: a small
 * working replacement written from its callers in 001_com.
 * Realm's engine is native Android code that does not run here, so a session is a plain one on the
 * named realm (and module): the Realm data sources of 001_com open and close it but store nothing.
 */
public class RealmSession implements DbSession {

    private final String mName;
    private final Object mModule;

    public RealmSession(String name) {
        this(name, null);
    }

    public RealmSession(String name, Object module) {
        mName = name;
        mModule = module;
    }

    @Override
    public void close() {
    }
}
