package com.ezdatasource.simple.db;

/**
 * Stand-in for the closed data-source library (com.ezdatasource.simple), not the real one: a small
 * working replacement written from its callers in 001_com.
 * An open session on a database; DbDataSource closes it when its process is done.
 */
public interface DbSession {
    void close();
}
