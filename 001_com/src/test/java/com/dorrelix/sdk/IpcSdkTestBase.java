/*
 * Before each test it resets the log library's static state and starts fresh stub servers, then
 * runs one init against them, so no test sees another's cache, database or log server. The helpers
 * build devices and channel 1 resources, wait on the main looper, and record listener and callback
 * reports as text the tests compare. tearDown lets queued log work finish before the servers stop.
 */
package com.dorrelix.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dorrelix.common.http.callback.IEZIoTResultCallback;
import com.dorrelix.common.model.BaseParams;
import com.dorrelix.device.model.DorreLixDeviceInfo;
import com.dorrelix.device.model.DorreLixResourceInfo;
import com.dorrelix.sdk.player.IEZIoTPlayListener;
import com.dorrelix.sdk.preview.IEZIoTVoiceTalkListener;
import com.oblatix.ezvizlog.OblatixLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.CloudApiServer;
import stubs.server.LogServer;

/**
 * Each test starts with a fresh log library (no core, no open database, no log server), a cloud API
 * server that knows camera CAM1 (channel 1, VTM and TTS info) and a log server, and one init.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class IpcSdkTestBase {
    /**
     * The password that device(serial, PWD) puts in the feature data; startRealplay and
     * startPlayback must be given it to play.
     */
    static final String PWD = "PWD123";
    Application app;
    CloudApiServer api;
    LogServer logs;
    BaseParams params = new BaseParams();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        set(OblatixLog.class, "core", null);
        Class<?> session = Class.forName("com.oblatix.ezvizlog.DbHelper$DbSession");
        set(session, "helper", null);
        set(session, "db", null);
        OblatixLog.setLogServer(null);
        // Port 0 lets each server take a free port; the tests read it back through baseUrl.
        logs = new LogServer(0);
        logs.start();
        api = new CloudApiServer(0);
        api.start();
        // The API server hands out this log server's url, and a later init sets it as the log
        // server.
        api.setLogServerUrl(logs.baseUrl());
        addCamera("CAM1");
        params.setApiUrl(api.baseUrl());
        params.setAppId("app-1");
        params.setSession("session-1");
        params.setHardwareCode("phone-1");
        // The one init every test starts from. Tests that need the cached config or a changed
        // session call init again.
        DorreLixIpcSDK.INSTANCE.init(app, params);
    }

    @After
    public void tearDown() throws Exception {
        Object core = get(OblatixLog.class, "core", null);
        // Polls up to 500 times at 10 ms, about five seconds, until every task given to the log
        // executor has completed, so log uploads are not cut off by stopping the servers.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) get(core.getClass(), "mExecutor", core);
        for (int i = 0; i < 500 && pool.getCompletedTaskCount() < pool.getTaskCount(); i++) Thread.sleep(10);
        api.stop();
        logs.stop();
    }

    void addCamera(String serial) {
        // Channel 1, matching resource(). Without the VTM info a live stream fails, and the TTS
        // info lets voice talk start.
        api.addDevice(serial, 1);
        api.setVtmInfo(serial, 1, "{\"domain\":\"vtm.test\",\"port\":8554,\"publicKey\":{\"key\":\"AAEC\",\"version\":1}}");
        api.setTtsInfo(serial, "{\"domain\":\"tts.test\",\"port\":8000}");
    }

    /** A device; encrypted with [pwd] through the older feature data unless pwd is null. */
    static DorreLixDeviceInfo device(String serial, String pwd) {
        DorreLixDeviceInfo device = new DorreLixDeviceInfo();
        // RemoteParamImpl.getTtsInfo passes this family id with the serial.
        device.setFamilyId(1);
        device.setDeviceSerial(serial);
        if (pwd != null) {
            device.setFeature("[{\"itemKey\":\"encrypt_info\",\"dataType\":\"json\",\"dataValue\":"
                    + "{\"isEncrypted\":1,\"encryptPwd\":\"" + pwd + "\"}}]");
        }
        return device;
    }

    public static DorreLixResourceInfo resource(String serial) {
        DorreLixResourceInfo res = new DorreLixResourceInfo();
        res.setDeviceSerial(serial);
        // Channel 1, the one that addCamera registers.
        res.setChannelNo(1);
        res.setResourceIdentifier("R1");
        res.setLocalIndex("1");
        return res;
    }

    interface Cond {
        boolean ok() throws Exception;
    }

    /** Runs the main looper until [cond] holds, for at most ten seconds. */
    static void await(Cond cond) throws Exception {
        // Each round first idles the main looper, where the SDK posts its results, so callbacks
        // run here on the test thread before the condition is checked.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.ok()) return;
            Thread.sleep(10);
        }
        // One last check after the rounds, failing with "timed out".
        assertTrue("timed out", cond.ok());
    }

    /** What a player or a voice talk reported, in order. */
    static class Events implements IEZIoTPlayListener, IEZIoTVoiceTalkListener {
        /**
         * Play and talk reports use the same words, so both compare against the same lists.
         */
        final List<String> list = new ArrayList<>();

        /** Waits until [size] reports came and gives them all. */
        List<String> upTo(int size) throws Exception {
            // Returns the whole list, not just the new reports, so callers index from the first
            // report.
            await(() -> list.size() >= size);
            return list;
        }

        @Override public void playLoading(int progress) { list.add("loading"); }
        @Override public void playSuccess() { list.add("success"); }
        @Override public void playFail(int errorCode) { list.add("fail " + errorCode); }
        @Override public void playStop() { list.add("stop"); }
        @Override public void release() { list.add("release"); }
        @Override public void videoTalkLoading(int progress) { list.add("loading"); }
        @Override public void videoTalkSuccess() { list.add("success"); }
        @Override public void videoTalkFail(int errorCode) { list.add("fail " + errorCode); }
        @Override public void videoTalkStop() { list.add("stop"); }
    }

    /** A result callback that keeps the data or the error. */
    static class Result<T> implements IEZIoTResultCallback<T> {
        T data;
        /**
         * onError keeps the code and the text joined by a space, the form the tests compare with.
         */
        String error;
        /**
         * Set last in both callbacks, so await returns only once data or error is in place.
         */
        boolean done;

        Result<T> await() throws Exception {
            IpcSdkTestBase.await(() -> done);
            return this;
        }

        @Override public void onSuccess(T data) { this.data = data; done = true; }
        @Override public void onError(int errorCode, String errorDesc) { error = errorCode + " " + errorDesc; done = true; }
    }

    /**
     * Reads a field whatever its access; a null target reads a static one.
     */
    static Object get(Class<?> type, String name, Object target) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    static void set(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        // The null target means only static fields can be set.
        f.set(null, value);
    }
}
