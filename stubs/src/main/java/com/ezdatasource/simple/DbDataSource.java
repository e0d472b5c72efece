package com.ezdatasource.simple;

import com.ezdatasource.simple.db.DbSession;

/**
 * Stand-in for the closed data-source library (com.ezdatasource.simple), not the real one: a small
 * working replacement written from its callers in 001_com.
 * A data source backed by a database: each execute opens a session, runs the process and closes
 * the session.
 */
public abstract class DbDataSource extends BaseDataSource {

    public DbDataSource(BaseRepository repository) {
        super(repository);
    }

    /** Opens a new session on this source's database. */
    protected abstract DbSession newSession();

    protected <T> T execute(DbProcess<T> process) {
        DbSession session = newSession();
        try {
            return process.process(session);
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    /** Work done inside one session. */
    public interface DbProcess<T> {
        T process(DbSession session);
    }
}
