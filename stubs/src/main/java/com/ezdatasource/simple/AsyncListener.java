package com.ezdatasource.simple;

/**
 * Stand-in for the closed data-source library (com.ezdatasource.simple), not the real one: a small
 * working replacement written from its callers in 001_com.
 * Receives the result or the error of an asynchronous DataRequest on the main thread.
 */
public interface AsyncListener<T, E extends Throwable> {
    void onResult(T data, From from);

    void onError(E error);
}
