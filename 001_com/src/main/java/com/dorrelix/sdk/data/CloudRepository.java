/*
 * Provides static factories for cloud recordings, their details and a playback ticket, each
 * returning a request object that combines a Realm-backed local source and a remote source. For
 * the two list lookups, get() passes the local result into the remote call and returns the remote
 * answer. For the ticket, the first non-null answer wins, local before remote. A lazily created
 * singleton is handed to every data source built here and holds listeners registered through the
 * static methods. Async variants run on the inherited executor and post results or a
 * DorreLixException to the UI thread.
 */
package com.dorrelix.sdk.data;

import com.ezdatasource.simple.AsyncListener;
import com.ezdatasource.simple.BaseDataRequest;
import com.ezdatasource.simple.BaseRepository;
import com.ezdatasource.simple.DataRequest;
import com.ezdatasource.simple.From;
import com.dorrelix.common.exception.DorreLixException;
import com.dorrelix.sdk.data.impl.CloudRealmDataSource;
import com.dorrelix.sdk.data.impl.CloudRemoteDataSource;
import com.dorrelix.sdk.model.DorreLixCloudFile;
import com.dorrelix.sdk.model.TicketInfo;

import java.util.List;

public class CloudRepository extends BaseRepository {

    /**
     * Shared repository passed to every data source this class creates; built on first use and not
     * reset anywhere in this class.
     */
    private static CloudRepository mInstance;

    private CloudRepository(){};

    /**
     * Lazily builds the instance, checking null again inside the class lock so a thread that
     * waited for the lock reuses the one just made.
     */
    private static CloudRepository getInstance() {
        if (mInstance == null) {
            synchronized (CloudRepository.class) {
                if (mInstance == null) {
                    mInstance = new CloudRepository();
                }
            }
        }
        return mInstance;
    }

    /**
     * Adds a listener under its class on the shared repository; null listeners are skipped, so
     * registering null has no effect.
     */
    public static <T> void registerListener(Class<T> tClass, T t) {
        if (t != null) {
            getInstance().addListener(tClass, t);
        }
    }

    /**
     * Counterpart of registerListener; passing null removes nothing.
     */
    public static <T> void unregisterListener(Class<T> tClass, T t) {
        if (t != null) {
            getInstance().removeListener(tClass, t);
        }
    }

    /**
     * Builds a new request per call capturing the four arguments; no data is read until one of the
     * request's methods runs.
     */
    public static DataRequest<List<DorreLixCloudFile>, DorreLixException> getCloudVideo(String deviceSerial, int channelNo, int qualityMode, String day) {
        return new BaseDataRequest<List<DorreLixCloudFile>, DorreLixException>() {

            // Reads cached files through a new Realm data source on every call, passing along
            // whatever earlier result it is given as cloudFiles.
            @Override
            protected final List<DorreLixCloudFile> rawLocal(List<DorreLixCloudFile> cloudFiles) {
                List<DorreLixCloudFile> data = null;
                CloudRealmDataSource localDataSource = new CloudRealmDataSource(CloudRepository.getInstance());
                data = localDataSource.getCloudVideo(cloudFiles, deviceSerial, channelNo, qualityMode, day);
                return data;
            }

            // Passes the prior result as cloudFiles to a new remote data source and returns the
            // remote list, which replaces that prior result.
            @Override
            protected final List<DorreLixCloudFile> rawRemote(List<DorreLixCloudFile> cloudFiles) throws DorreLixException {
                CloudRemoteDataSource remoteDataSource = new CloudRemoteDataSource(CloudRepository.getInstance());
                return remoteDataSource.getCloudVideo(cloudFiles, deviceSerial, channelNo, qualityMode, day);
            }

            // Local then remote: the local list only feeds the remote call and is not returned
            // itself. For example, if the local step yields 3 cached files, rawRemote receives
            // those 3, and whatever list it returns is the answer, even null.
            @Override
            public final List<DorreLixCloudFile> localRemote() throws DorreLixException {
                List<DorreLixCloudFile> data = null;

                data = rawLocal(data);
                data = rawRemote(data);

                return data;
            }

            // Reverse order: rawRemote starts from null and its list is handed to rawLocal, whose
            // list is returned.
            @Override
            public final List<DorreLixCloudFile> remoteLocal() throws DorreLixException {

                List<DorreLixCloudFile> data = null;

                data = rawRemote(data);
                data = rawLocal(data);

                return data;
            }

            // get() uses the local-then-remote chain.
            @Override
            public final List<DorreLixCloudFile> get() throws DorreLixException {
                return localRemote();
            }

            // Defers to the base class remote(); asyncRemote calls this on the executor.
            @Override
            public final List<DorreLixCloudFile> remote() throws DorreLixException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener<List<DorreLixCloudFile>, DorreLixException> l) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs on mExecutor; the result is handed to the UI thread even when
                            // it is null.
                            final List<DorreLixCloudFile> data = remote();
                            if (l != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.onResult(data, From.REMOTE);
                                    }
                                });
                            }
                        } catch (DorreLixException t) {
                            // Only DorreLixException reaches onError; any other exception thrown on
                            // the executor is not caught here.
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

            // Repeats the localRemote chain on the executor instead of calling it, and tags the
            // outcome From.REMOTE even though a local read took part.
            public final void asyncGet(AsyncListener<List<DorreLixCloudFile>, DorreLixException> l) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // Starts from null, so the local step receives no prior result, just
                            // as in localRemote.
                            List<DorreLixCloudFile> data = null;

                            data = rawLocal(data);
                            data = rawRemote(data);

                            if (l != null) {
                                // data is reassigned above, so it is not effectively final and
                                // cannot be captured by the anonymous Runnable; this copy can.
                                final List<DorreLixCloudFile> finalData = data;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.onResult(finalData, From.REMOTE);
                                    }
                                });
                            }

                        } catch (DorreLixException t) {
                            // A DorreLixException from either step skips onResult entirely; the
                            // listener gets only onError.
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
     * Same shape as getCloudVideo, but takes a list of cloud files, seqIds, which is passed
     * unchanged to both sources; a new request is built per call.
     */
    public static DataRequest<List<DorreLixCloudFile>, DorreLixException> getCloudVideoDetail(String deviceSerial, int channelNo, List<DorreLixCloudFile> seqIds) {
        return new BaseDataRequest<List<DorreLixCloudFile>, DorreLixException>() {

            // Local detail lookup; the prior result goes in as cloudFiles, and a fresh Realm data
            // source is made each time.
            @Override
            protected final List<DorreLixCloudFile> rawLocal(List<DorreLixCloudFile> cloudFiles) {
                List<DorreLixCloudFile> data = null;
                CloudRealmDataSource localDataSource = new CloudRealmDataSource(CloudRepository.getInstance());
                data = localDataSource.getCloudVideoDetail(cloudFiles, deviceSerial, channelNo, seqIds);
                return data;
            }

            // Remote detail lookup receiving the prior result; its return value replaces it.
            @Override
            protected final List<DorreLixCloudFile> rawRemote(List<DorreLixCloudFile> cloudFiles) throws DorreLixException {
                CloudRemoteDataSource remoteDataSource = new CloudRemoteDataSource(CloudRepository.getInstance());
                return remoteDataSource.getCloudVideoDetail(cloudFiles, deviceSerial, channelNo, seqIds);
            }

            // Chains local into remote and returns only the remote list. For example, two locally
            // found entries become the cloudFiles input of the remote call.
            @Override
            public final List<DorreLixCloudFile> localRemote() throws DorreLixException {
                List<DorreLixCloudFile> data = null;

                data = rawLocal(data);
                data = rawRemote(data);

                return data;
            }

            // Remote first, then local with the remote list as input; the local list is returned.
            @Override
            public final List<DorreLixCloudFile> remoteLocal() throws DorreLixException {

                List<DorreLixCloudFile> data = null;

                data = rawRemote(data);
                data = rawLocal(data);

                return data;
            }

            // get() follows the local-then-remote chain.
            @Override
            public final List<DorreLixCloudFile> get() throws DorreLixException {
                return localRemote();
            }

            @Override
            public final List<DorreLixCloudFile> remote() throws DorreLixException {
                return super.remote();
            }

            // Runs remote() on mExecutor; results and DorreLixException are both delivered on the
            // UI thread, and nothing is posted when l is null.
            @Override
            public final void asyncRemote(AsyncListener<List<DorreLixCloudFile>, DorreLixException> l) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<DorreLixCloudFile> data = remote();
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

            // Inlines the local-then-remote chain on the executor and reports the remote list
            // tagged From.REMOTE.
            public final void asyncGet(AsyncListener<List<DorreLixCloudFile>, DorreLixException> l) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            List<DorreLixCloudFile> data = null;

                            data = rawLocal(data);
                            // The local detail list from the line above becomes the input here and
                            // is then discarded.
                            data = rawRemote(data);

                            if (l != null) {
                                final List<DorreLixCloudFile> finalData = data;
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

    /**
     * Ticket request: SCSIds and playMode are handed positionally to the sources' two-argument
     * getTicketInfo. Unlike the list lookups, the sources here are alternatives, not a chain.
     */
    public static DataRequest<TicketInfo, DorreLixException> getTicketInfo(String SCSIds, int playMode) {
        return new BaseDataRequest<TicketInfo, DorreLixException>() {

            // Ignores its argument and asks a fresh Realm data source; a null return lets
            // localRemote move on to the remote source.
            @Override
            protected final TicketInfo rawLocal(TicketInfo ticketInfo) {
                TicketInfo data = null;
                CloudRealmDataSource localDataSource = new CloudRealmDataSource(CloudRepository.getInstance());
                data = localDataSource.getTicketInfo(SCSIds, playMode);
                return data;
            }

            // Ignores its argument; a new remote data source supplies the ticket.
            @Override
            protected final TicketInfo rawRemote(TicketInfo ticketInfo) throws DorreLixException {
                CloudRemoteDataSource remoteDataSource = new CloudRemoteDataSource(CloudRepository.getInstance());
                return remoteDataSource.getTicketInfo(SCSIds, playMode);
            }

            // First non-null wins: a local ticket is returned without any remote call; if local
            // gives null, remote is asked; if both give null, null is returned.
            @Override
            public final TicketInfo localRemote() throws DorreLixException {
                TicketInfo data = null;
                data = rawLocal(data);
                if (data != null) {
                    return data;
                }
                data = rawRemote(data);
                if (data != null) {
                    return data;
                }
                return data;
            }

            // Same rule in the opposite order, so a non-null remote ticket means the local source
            // is never read.
            @Override
            public final TicketInfo remoteLocal() throws DorreLixException {

                TicketInfo data = null;

                data = rawRemote(data);
                if (data != null) {
                    return data;
                }

                data = rawLocal(data);
                if (data != null) {
                    return data;
                }

                return data;
            }

            // get() prefers the local ticket.
            @Override
            public final TicketInfo get() throws DorreLixException {
                return localRemote();
            }

            // Defers to the base class remote().
            @Override
            public final TicketInfo remote() throws DorreLixException {
                return super.remote();
            }

            @Override
            public final void asyncRemote(AsyncListener<TicketInfo, DorreLixException> l) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final TicketInfo data = remote();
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

            // Posts at most one onResult: From.LOCAL when the local ticket is non-null, otherwise
            // From.REMOTE with the remote ticket or null.
            public final void asyncGet(AsyncListener<TicketInfo, DorreLixException> l) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            TicketInfo data = null;

                            data = rawLocal(data);
                            if (data != null) {
                                if (l != null) {
                                    final TicketInfo finalLocalData = data;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            l.onResult(finalLocalData, From.LOCAL);
                                        }
                                    });
                                }
                                // Returning here skips the remote call once a local ticket has
                                // been posted.
                                return;
                            }

                            // Reached only when the local ticket was null.
                            data = rawRemote(data);
                            if (data != null) {
                                if (l != null) {
                                    final TicketInfo finalRemoteData = data;

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            l.onResult(finalRemoteData, From.REMOTE);
                                        }
                                    });
                                }
                                return;
                            }

                            // Both sources gave null; the listener still gets onResult with null
                            // rather than onError.
                            if (l != null) {
                                final TicketInfo finalData = data;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.onResult(finalData, From.REMOTE);
                                    }
                                });
                            }

                        } catch (DorreLixException t) {
                            // A DorreLixException from either source lands here; after a local hit
                            // rawRemote is never called, so that path cannot fail remotely.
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
