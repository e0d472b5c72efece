/*
 * Fetches recording info stored on the device for one channel and time range through a static
 * factory, whose request object reads only from the remote source. The lazily created singleton is
 * passed to every remote data source it builds and keeps listeners added through the static
 * register methods. Blocking calls run on the caller's thread; asyncRemote and asyncGet run on the
 * inherited executor, deliver to the listener on the UI thread and tag every result as remote.
 */
package com.dorrelix.sdk.data;

import com.ezdatasource.simple.AsyncListener;
import com.ezdatasource.simple.BaseDataRequest;
import com.ezdatasource.simple.BaseRepository;
import com.ezdatasource.simple.DataRequest;
import com.ezdatasource.simple.From;
import com.dorrelix.common.exception.DorreLixException;
import com.dorrelix.sdk.data.impl.PlaybackDeviceRecordRemoteDataSource;
import com.dorrelix.sdk.model.DeviceRecordsInfo;

public class PlaybackDeviceRecordRepository extends BaseRepository {

    /**
     * Shared instance, built lazily and not cleared anywhere in this class.
     */
    private static PlaybackDeviceRecordRepository mInstance;

    private PlaybackDeviceRecordRepository(){};

    /**
     * On first use, creates the instance, rechecking null under the class lock so a thread that
     * queued on the lock does not make a second one.
     */
    private static PlaybackDeviceRecordRepository getInstance() {
        if (mInstance == null) {
            synchronized (PlaybackDeviceRecordRepository.class) {
                if (mInstance == null) {
                    mInstance = new PlaybackDeviceRecordRepository();
                }
            }
        }
        return mInstance;
    }

    /**
     * Registers a listener keyed by its class on the shared repository; null is dropped silently.
     */
    public static <T> void registerListener(Class<T> tClass, T t) {
        if (t != null) {
            getInstance().addListener(tClass, t);
        }
    }

    /**
     * Removes a listener previously added for that class; a null argument is skipped.
     */
    public static <T> void unregisterListener(Class<T> tClass, T t) {
        if (t != null) {
            getInstance().removeListener(tClass, t);
        }
    }


    /**
     * Returns a new request per call holding the four search arguments; startTime and endTime are
     * passed through as strings without parsing here.
     */
    public static DataRequest<DeviceRecordsInfo, DorreLixException> searchDeviceRecords(String deviceSerial, int channelNo, String startTime, String endTime) {
        return new BaseDataRequest<DeviceRecordsInfo, DorreLixException>() {

            // Creates a fresh remote data source for every call and ignores the passed-in value,
            // since no local step runs before it.
            protected final DeviceRecordsInfo rawRemote(DeviceRecordsInfo data) throws DorreLixException {
                PlaybackDeviceRecordRemoteDataSource remoteDataSource = new PlaybackDeviceRecordRemoteDataSource(PlaybackDeviceRecordRepository.getInstance());
                return remoteDataSource.searchDeviceRecords(deviceSerial, channelNo, startTime, endTime);
            }

            // Only the remote source is consulted; a null result falls through to the final
            // return, so a null remote answer is returned as null.
            @Override
            public final DeviceRecordsInfo localRemote() throws DorreLixException {
                DeviceRecordsInfo data = null;
                data = rawRemote(data);
                if (data != null) {
                    return data;
                }

                return data;
            }

            // Identical to localRemote: one remote call, whose result is returned whether or not
            // it is null.
            @Override
            public final DeviceRecordsInfo remoteLocal() throws DorreLixException {

                DeviceRecordsInfo data = null;
                data = rawRemote(data);
                if (data != null) {
                    return data;
                }

                return data;
            }

            // get() is the same remote-only read.
            @Override
            public final DeviceRecordsInfo get() throws DorreLixException {
                return localRemote();
            }

            // Delegates to the base class remote(); asyncRemote runs this on the executor.
            @Override
            public final DeviceRecordsInfo remote() throws DorreLixException {
                return super.remote();
            }

            // Executes remote() on mExecutor and hands the result or the DorreLixException to the
            // listener on the UI thread.
            @Override
            public final void asyncRemote(AsyncListener<DeviceRecordsInfo, DorreLixException> l) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final DeviceRecordsInfo data = remote();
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

            // Calls rawRemote directly rather than remote(); a null result still reaches onResult
            // tagged From.REMOTE, and only a DorreLixException goes to onError.
            public final void asyncGet(AsyncListener<DeviceRecordsInfo, DorreLixException> l) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            DeviceRecordsInfo data = null;


                            data = rawRemote(data);
                            // Non-null data is posted and the method returns early; otherwise null
                            // is posted below as onResult(null, From.REMOTE) rather than treated
                            // as an error.
                            if (data != null) {
                                if (l != null) {
                                    final DeviceRecordsInfo finalRemoteData = data;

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
                                final DeviceRecordsInfo finalData = data;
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
