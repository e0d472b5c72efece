/*
 * Exposes the PlayerDeviceDataSource queries as static factories that each return a lazily run
 * DataRequest; nothing is fetched until the caller invokes get, remote, localRemote, remoteLocal,
 * asyncRemote or asyncGet. Each request builds a fresh PlayerDeviceRemoteDataSource around the
 * shared singleton repository, so localRemote, remoteLocal, get and asyncGet all reach that remote
 * source, despite the names. The asynchronous paths run on the inherited mExecutor and hand a
 * result or a DorreLixException back through runOnUiThread, tagged From.REMOTE. Listener
 * registration is forwarded to the same lazily created singleton.
 */
package com.dorrelix.sdk.data;

import com.ezdatasource.simple.AsyncListener;
import com.ezdatasource.simple.BaseDataRequest;
import com.ezdatasource.simple.BaseRepository;
import com.ezdatasource.simple.DataRequest;
import com.ezdatasource.simple.From;
import com.dorrelix.common.exception.DorreLixException;
import com.dorrelix.device.model.DorreLixDeviceTtsInfo;
import com.dorrelix.sdk.data.impl.PlayerDeviceRemoteDataSource;
import com.dorrelix.sdk.model.VTMInfo;

import java.util.List;

public class PlayerDeviceRepository extends BaseRepository {

    /**
     * volatile is what makes the double-checked locking in getInstance correct: without it another
     * thread could see a non-null reference before construction has been published.
     */
    private static volatile PlayerDeviceRepository mInstance;

    /**
     * Private so that getInstance is the only way to obtain the repository.
     */
    private PlayerDeviceRepository() {
    }

    /**
     * Creates the instance on first use. The outer null check avoids taking the lock once the
     * instance exists, and the inner check stops two threads that both saw null from each building
     * one.
     */
    private static PlayerDeviceRepository getInstance() {
        if (mInstance == null) {
            synchronized (PlayerDeviceRepository.class) {
                if (mInstance == null) {
                    mInstance = new PlayerDeviceRepository();
                }
            }
        }
        return mInstance;
    }

    /**
     * A null listener is ignored rather than registered; otherwise it is added under listenerCls
     * on the singleton, which is created first if needed.
     */
    public static <T> void registerListener(Class<T> listenerCls, T listener) {
        if (listener == null) return;

        getInstance().addListener(listenerCls, listener);
    }

    /**
     * Mirrors registerListener: null is ignored and the removal is made on the same singleton.
     */
    public static <T> void unregisterListener(Class<T> listenerCls, T listener) {
        if (listener == null) return;

        getInstance().removeListener(listenerCls, listener);
    }

    /**
     * Returns a new request on each call that captures familyId, deviceSerial and channelNo; the
     * anonymous BaseDataRequest subclass decides how each access path reaches the data.
     */
    public static DataRequest<VTMInfo, DorreLixException> getVTMInfo(final long familyId, final String deviceSerial, final int channelNo) {
        return new BaseDataRequest<VTMInfo, DorreLixException>() {
                @Override
                protected final VTMInfo rawRemote(VTMInfo rawData) throws DorreLixException {
                    // The rawData argument is ignored, and a new remote source is built on every
                    // call with the singleton repository, so repeated calls each query the remote
                    // side again.
                    return new PlayerDeviceRemoteDataSource(PlayerDeviceRepository.getInstance()).getVTMInfo(familyId, deviceSerial, channelNo);
                }

                @Override
                public final VTMInfo localRemote() throws DorreLixException {
                    // The local-first and remote-first orderings both reduce to this single remote
                    // call. A non-null result returns early and a null result falls through, so
                    // the caller receives null either way.
                    VTMInfo data = null;
                    data = rawRemote(data);
                    if (data != null) return data;

                    return data;
                }

                @Override
                public final VTMInfo remoteLocal() throws DorreLixException {
                    VTMInfo data = null;
                    data = rawRemote(data);
                    if (data != null) return data;

                    return data;
                }

                // Blocks the calling thread until the remote call returns or throws; asyncGet is
                // the non-blocking form of the same path.
                @Override
                public final VTMInfo get() throws DorreLixException {
                    return localRemote();
                }

                @Override
                public final VTMInfo remote() throws DorreLixException {
                    // Delegates to the BaseDataRequest implementation, and this is the method that
                    // asyncRemote runs on the executor.
                    return super.remote();
                }

                @Override
                public final void asyncRemote(final AsyncListener<VTMInfo, DorreLixException> l) {
                    // The fetch runs on mExecutor, and only the callback is posted back through
                    // runOnUiThread, so the listener is not invoked on the worker thread.
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // data is assigned once, so it is effectively final and the inner
                                // Runnable can capture it directly.
                                VTMInfo data = remote();
                                // With a null listener the remote call still happens; only the
                                // delivery is skipped.
                                if (l != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            l.onResult(data, From.REMOTE);
                                        }
                                    });
                                }
                            } catch (DorreLixException t) {
                                // Only DorreLixException is caught here. Any other exception ends the
                                // executor task without notifying the listener.
                                if (l != null) {
                                    // The posted Runnable captures the exception and reports it
                                    // through onError in place of a result.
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

                // Unlike asyncRemote, this calls rawRemote directly rather than remote(), and a
                // null result is still delivered through onResult rather than treated as an error.
                public final void asyncGet(final AsyncListener<VTMInfo, DorreLixException> l) {
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                VTMInfo data = null;
                                data = rawRemote(data);
                                if (data != null) {
                                    if (l != null) {
                                        // Copied into a final local because data is reassigned
                                        // after its declaration. That makes it not effectively
                                        // final, so the anonymous Runnable could not capture it.
                                        final VTMInfo finalRemoteData = data;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                l.onResult(finalRemoteData, From.REMOTE);
                                            }
                                        });
                                    }
                                    // Returning here stops the fall-through delivery below from
                                    // sending a second callback.
                                    return;
                                }

                                // Reached only when rawRemote returned null; the listener then
                                // receives onResult with null, still tagged From.REMOTE.
                                if (l != null) {
                                    final VTMInfo finalData = data;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            l.onResult(finalData, From.REMOTE);
                                        }
                                    });
                                }
                            } catch (DorreLixException t) {
                                // Only a DorreLixException from rawRemote reaches this branch, so
                                // a listener gets at most one callback per call, either onResult
                                // or onError.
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

    /**
     * Same request shape as getVTMInfo but keyed only by familyId and deviceSerial; no channel is
     * passed to the remote source.
     */
    public static DataRequest<DorreLixDeviceTtsInfo, DorreLixException> getTtsInfo(final long familyId, final String deviceSerial) {
        return new BaseDataRequest<DorreLixDeviceTtsInfo, DorreLixException>() {
                @Override
                protected final DorreLixDeviceTtsInfo rawRemote(DorreLixDeviceTtsInfo rawData) throws DorreLixException {
                    // As in getVTMInfo, a new PlayerDeviceRemoteDataSource is built per call and
                    // rawData is not used.
                    return new PlayerDeviceRemoteDataSource(PlayerDeviceRepository.getInstance()).getTtsInfo(familyId, deviceSerial);
                }

                @Override
                public final DorreLixDeviceTtsInfo localRemote() throws DorreLixException {
                    // Whether rawRemote returns an object or null, that value is what localRemote
                    // returns.
                    DorreLixDeviceTtsInfo data = null;
                    data = rawRemote(data);
                    if (data != null) return data;

                    return data;
                }

                @Override
                public final DorreLixDeviceTtsInfo remoteLocal() throws DorreLixException {
                    DorreLixDeviceTtsInfo data = null;
                    data = rawRemote(data);
                    if (data != null) return data;

                    return data;
                }

                @Override
                public final DorreLixDeviceTtsInfo get() throws DorreLixException {
                    // get follows the local-first path, which here is the same single remote call.
                    return localRemote();
                }

                @Override
                public final DorreLixDeviceTtsInfo remote() throws DorreLixException {
                    return super.remote();
                }

                @Override
                public final void asyncRemote(final AsyncListener<DorreLixDeviceTtsInfo, DorreLixException> l) {
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A DorreLixException from remote() is routed to onError below;
                                // the result itself, null included, goes to onResult.
                                DorreLixDeviceTtsInfo data = remote();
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

                // Same flow as asyncGet in getVTMInfo: a non-null TTS result and a null one both
                // arrive through onResult with From.REMOTE, and the first branch only returns
                // early.
                public final void asyncGet(final AsyncListener<DorreLixDeviceTtsInfo, DorreLixException> l) {
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                DorreLixDeviceTtsInfo data = null;
                                data = rawRemote(data);
                                if (data != null) {
                                    if (l != null) {
                                        final DorreLixDeviceTtsInfo finalRemoteData = data;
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
                                    final DorreLixDeviceTtsInfo finalData = data;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            l.onResult(finalData, From.REMOTE);
                                        }
                                    });
                                }
                            } catch (DorreLixException t) {
                                // A failure posts onError, and the listener never receives both
                                // callbacks for one call.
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

    /**
     * Token requests add an emptiness check: a result counts as found only when it is non-null and
     * has at least one element.
     */
    public static DataRequest<List<String>, DorreLixException> getToken(final int count) {
        return new BaseDataRequest<List<String>, DorreLixException>() {
            @Override
            protected final List<String> rawRemote(List<String> rawData) throws DorreLixException {
                // count is forwarded unchanged, and no range is imposed on it here, so zero or
                // negative values reach the remote source as given.
                return new PlayerDeviceRemoteDataSource(PlayerDeviceRepository.getInstance()).getToken(count);
            }

            @Override
            public final List<String> localRemote() throws DorreLixException {
                List<String> data = null;
                data = rawRemote(data);
                // Example: an empty list fails the size check, falls through and is still
                // returned, so callers can receive null, an empty list or a filled one.
                if (data != null && data.size() > 0) return data;

                return data;
            }

            @Override
            public final List<String> remoteLocal() throws DorreLixException {
                List<String> data = null;
                data = rawRemote(data);
                if (data != null && data.size() > 0) return data;

                return data;
            }

            @Override
            public final List<String> get() throws DorreLixException {
                // Blocking call that is equivalent to localRemote.
                return localRemote();
            }

            @Override
            public final List<String> remote() throws DorreLixException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener<List<String>, DorreLixException> l) {
                // Runs remote() on the executor; unlike asyncGet it applies no size check, so
                // whatever list comes back is delivered.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            List<String> data = remote();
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

            public final void asyncGet(final AsyncListener<List<String>, DorreLixException> l) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            List<String> data = null;
                            data = rawRemote(data);
                            // Example: a list of three tokens is delivered in this branch, which
                            // then returns. An empty list or null skips it and is delivered by the
                            // block below, so both branches report From.REMOTE.
                            if (data != null && data.size() > 0) {
                                if (l != null) {
                                    final List<String> finalRemoteData = data;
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
                                // At this point finalData holds either null or an empty list.
                                final List<String> finalData = data;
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
