package com.ezdatasource.simple;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the closed data-source library (com.ezdatasource.simple), not the real one: a small
 * working replacement written from its callers in 001_com.
 * Subclasses override rawLocal and rawRemote (each gets the previous step's result, null at the
 * start); without an override a step hands its input back unchanged.
 */
public abstract class BaseDataRequest<T, E extends Throwable> implements DataRequest<T, E> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "data-request");
        thread.setDaemon(true);
        return thread;
    });

    /** Background executor for the asynchronous paths. */
    protected final ExecutorService mExecutor = EXECUTOR;

    protected T rawLocal(T data) throws E {
        return data;
    }

    protected T rawRemote(T data) throws E {
        return data;
    }

    @Override
    public T local() throws E {
        return rawLocal(null);
    }

    @Override
    public T remote() throws E {
        return rawRemote(null);
    }

    @Override
    public T localRemote() throws E {
        T data = rawLocal(null);
        return data != null ? data : rawRemote(null);
    }

    @Override
    public T remoteLocal() throws E {
        T data = rawRemote(null);
        return data != null ? data : rawLocal(null);
    }

    @Override
    public T get() throws E {
        return localRemote();
    }

    @Override
    public void asyncGet(final AsyncListener<T, E> listener) {
        mExecutor.execute(() -> {
            try {
                T local = rawLocal(null);
                if (local != null) {
                    deliver(listener, local, From.LOCAL);
                } else {
                    deliver(listener, rawRemote(null), From.REMOTE);
                }
            } catch (Throwable t) {
                fail(listener, t);
            }
        });
    }

    @Override
    public void asyncRemote(final AsyncListener<T, E> listener) {
        mExecutor.execute(() -> {
            try {
                deliver(listener, remote(), From.REMOTE);
            } catch (Throwable t) {
                fail(listener, t);
            }
        });
    }

    /** Posts the runnable to the main looper. */
    protected void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void deliver(final AsyncListener<T, E> listener, final T data, final From from) {
        if (listener != null) {
            runOnUiThread(() -> listener.onResult(data, from));
        }
    }

    @SuppressWarnings("unchecked")
    private void fail(final AsyncListener<T, E> listener, Throwable t) {
        if (t instanceof Error) throw (Error) t;
        // rawLocal and rawRemote declare only E, so the failure is handed on as an E.
        if (listener != null) {
            final E error = (E) t;
            runOnUiThread(() -> listener.onError(error));
        }
    }
}
