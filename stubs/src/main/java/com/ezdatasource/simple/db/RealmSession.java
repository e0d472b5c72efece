package com.ezdatasource.simple.db;

import io.realm.annotations.RealmModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the closed data-source library (com.ezdatasource.simple), not the real one: a small
 * working replacement written from its callers in 001_com.
 * Realm's engine is native Android code that does not run here, so a session is a plain one on an
 * in-memory store kept per realm name for the life of the process: what one session saves, a later
 * session on the same name reads back. With a module (a class marked @RealmModule), only the model
 * classes it lists are available through the session.
 */
public class RealmSession implements DbSession {

    private static final Map<String, Map<Class<?>, List<Object>>> REALMS = new ConcurrentHashMap<>();

    private final String mName;
    private final Set<Class<?>> mModelClasses;
    private volatile boolean mClosed;

    public RealmSession(String name) {
        this(name, null);
    }

    public RealmSession(String name, Object module) {
        mName = name;
        RealmModule realmModule = module == null ? null : module.getClass().getAnnotation(RealmModule.class);
        mModelClasses = realmModule == null || realmModule.allClasses()
                ? null : new HashSet<>(Arrays.asList(realmModule.classes()));
    }

    public String getName() {
        return mName;
    }

    /**
     * The stored rows of modelClass in this session's realm. The list is shared between sessions:
     * synchronize on it while reading or changing it.
     */
    public List<Object> table(Class<?> modelClass) {
        if (mClosed) {
            throw new IllegalStateException("Realm session " + mName + " is closed");
        }
        if (mModelClasses != null && !mModelClasses.contains(modelClass)) {
            throw new IllegalArgumentException(modelClass.getName() + " is not part of the schema of " + mName);
        }
        return REALMS.computeIfAbsent(mName, name -> new ConcurrentHashMap<>())
                .computeIfAbsent(modelClass, cls -> new ArrayList<>());
    }

    @Override
    public void close() {
        mClosed = true;
    }

    @Override
    public boolean isClosed() {
        return mClosed;
    }
}
