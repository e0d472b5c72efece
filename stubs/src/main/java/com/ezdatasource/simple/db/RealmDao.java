package com.ezdatasource.simple.db;

import com.ezdatasource.simple.db.model.ModelHolder;

/**
 * Stand-in for the closed data-source library (com.ezdatasource.simple), not the real one: a small
 * working replacement written from its callers in 001_com.
 * The base of a model's DAO: the model class, the session it works in and the model holder that
 * describes the model. Nothing in 001_com reads or writes through a DAO, so it holds no queries.
 */
public abstract class RealmDao<M, K> {

    protected final Class<M> mModelClass;
    protected final DbSession mSession;

    public RealmDao(Class<M> modelClass, DbSession session) {
        mModelClass = modelClass;
        mSession = session;
    }

    protected abstract ModelHolder<M, K> newModelHolder();
}
