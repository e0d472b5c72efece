/*
 * Serves the list of days with cloud video for a device channel through one static factory, which
 * returns a request object whose read paths all go to the remote source alone. A lazily built
 * singleton is handed to each remote data source and also holds listeners registered through the
 * static methods. Synchronous calls run on the caller's thread; the async ones run on the
 * inherited executor, report back on the UI thread and tag every result as remote.
 */
package com.dorrelix.sdk.data;

import com.ezdatasource.simple.AsyncListener;
import com.ezdatasource.simple.BaseDataRequest;
import com.ezdatasource.simple.BaseRepository;
import com.ezdatasource.simple.DataRequest;
import com.ezdatasource.simple.From;
import com.dorrelix.common.exception.DorreLixException;
import com.dorrelix.sdk.data.impl.PlaybackCloudRemoteDataSource;
import com.dorrelix.sdk.model.DorreLixVideoDay;

import java.util.List;

public class PlaybackCloudRepository extends BaseRepository {

    /**
     * Single shared repository, created on first use by getInstance and never reset here.
     */
    private static PlaybackCloudRepository mInstance;

    private PlaybackCloudRepository(){};

    /**
     * Builds the instance on the first call; the second null check, taken under the class lock,
     * stops a thread that waited on the lock from building another.
     */
    private static PlaybackCloudRepository getInstance() {
        if (mInstance == null) {
            synchronized (PlaybackCloudRepository.class) {
                if (mInstance == null) {
                    mInstance = new PlaybackCloudRepository();
                }
            }
        }
        return mInstance;
    }

    /**
     * Adds a listener to the shared repository under the given class; a null listener is ignored
     * rather than stored.
     */
    public static <T> void registerListener(Class<T> tClass, T t) {
        if (t != null) {
            getInstance().addListener(tClass, t);
        }
    }

    /**
     * Mirror of registerListener; a null listener is ignored, so passing null never removes
     * anything.
     */
    public static <T> void unregisterListener(Class<T> tClass, T t) {
        if (t != null) {
            getInstance().removeListener(tClass, t);
        }
    }

    /**
     * Each call returns a fresh request capturing deviceSerial and channelNo; nothing is fetched
     * until one of its methods runs.
     */
    public static DataRequest<List<DorreLixVideoDay>, DorreLixException> hasVideoDays(String deviceSerial, int channelNo) {
        return new BaseDataRequest<List<DorreLixVideoDay>, DorreLixException>() {

            // Ignores its argument and creates a new remote data source per call, passing it the
            // shared repository; there is no rawLocal override here.
            protected final List<DorreLixVideoDay> rawRemote(List<DorreLixVideoDay> data) throws DorreLixException {
                PlaybackCloudRemoteDataSource remoteDataSource = new PlaybackCloudRemoteDataSource(PlaybackCloudRepository.getInstance());
                return remoteDataSource.hasVideoDays(deviceSerial, channelNo);
            }

            // Despite the name, no local read happens: both branches return the remote result, so
            // an empty list or null comes back as is. For example, a remote answer of zero days
            // returns that empty list.
            @Override
            public final List<DorreLixVideoDay> localRemote() throws DorreLixException {
                List<DorreLixVideoDay> data = null;
                data = rawRemote(data);
                if (data != null && data.size() > 0) {
                    return data;
                }
                return data;
            }

            // Same remote-only path as localRemote; the size check changes nothing, since either
            // branch returns data.
            @Override
            public final List<DorreLixVideoDay> remoteLocal() throws DorreLixException {

                List<DorreLixVideoDay> data = null;
                data = rawRemote(data);
                if (data != null && data.size() > 0) {
                    return data;
                }

                return data;
            }

            // get() therefore means a single remote call.
            @Override
            public final List<DorreLixVideoDay> get() throws DorreLixException {
                return localRemote();
            }

            // Defers to the base class remote(), which asyncRemote calls; whether that reaches
            // rawRemote is decided in the base class.
            @Override
            public final List<DorreLixVideoDay> remote() throws DorreLixException {
                return super.remote();
            }

            // Runs remote() on mExecutor and posts the result or the DorreLixException to the UI
            // thread. Nothing is delivered when l is null.
            @Override
            public final void asyncRemote(AsyncListener<List<DorreLixVideoDay>, DorreLixException> l) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<DorreLixVideoDay> data = remote();
                            if (l != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.onResult(data, From.REMOTE);
                                    }
                                });
                            }
                        } catch (DorreLixException t) {
                            if (l != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.onError(t);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // An empty or null result is still delivered through onResult tagged From.REMOTE. Only
            // an DorreLixException leads to onError.
            public final void asyncGet(AsyncListener<List<DorreLixVideoDay>, DorreLixException> l) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            List<DorreLixVideoDay> data = null;
                            data = rawRemote(data);
                            // A non-empty list returns early after posting; the fall-through below
                            // posts the same way, so both branches reach the listener identically.
                            if (data != null && data.size() > 0) {
                                if (l != null) {
                                    final List<DorreLixVideoDay> finalRemoteData = data;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            l.onResult(finalRemoteData, From.REMOTE);
                                        }
                                    });
                                }
                                return;
                            }

                            if (l != null) {
                                final List<DorreLixVideoDay> finalData = data;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.onResult(finalData, From.REMOTE);
                                    }
                                });
                            }

                        } catch (DorreLixException t) {
                            if (l != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.onError(t);
                                    }
                                });
                            }
                        }

                    }
                });
            }
        };
    }
}
