package com.ezdatasource.simple;

/**
 * Stand-in for the closed data-source library (com.ezdatasource.simple), not the real one: a small
 * working replacement written from its callers in 001_com.
 * Where a result handed to an AsyncListener came from.
 */
public enum From {
    LOCAL,
    REMOTE
}
