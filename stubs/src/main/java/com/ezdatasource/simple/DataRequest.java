package com.ezdatasource.simple;

/**
 * Stand-in for the closed data-source library (com.ezdatasource.simple), not the real one: a small
 * working replacement written from its callers in 001_com.
 * A request for one value that can be answered by a local source, a remote source or both.
 */
public interface DataRequest<T, E extends Throwable> {
    /** The request's usual path, blocking the calling thread. */
    T get() throws E;

    T local() throws E;

    T remote() throws E;

    /** Local first, remote when local has nothing. */
    T localRemote() throws E;

    /** Remote first, local when remote has nothing. */
    T remoteLocal() throws E;

    /** get() on a background thread; the listener is called on the main thread. */
    void asyncGet(AsyncListener<T, E> listener);

    /** remote() on a background thread; the listener is called on the main thread. */
    void asyncRemote(AsyncListener<T, E> listener);
}
