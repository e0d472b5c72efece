/*
 * Drives the SDK end to end inside a Robolectric test, against the local cloud API and log server
 * started here, and prints each result. run seeds the cloud server with one device, its records,
 * cloud videos and stream info, then starts the SDK twice so that the second start picks up the
 * cached system config. It then searches device and cloud records, plays live view, and sends one
 * log event. await and waitFor turn each callback into a blocking step by pumping the main looper
 * until a condition holds. Both servers are stopped in a finally block whether or not a step
 * fails.
 */
package com.dorrelix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dorrelix.common.data.SystemConfigRepository;
import com.dorrelix.common.exception.DorreLixException;
import com.dorrelix.common.http.callback.IEZIoTResultCallback;
import com.dorrelix.common.model.BaseParams;
import com.dorrelix.device.DorreLixDeviceManager;
import com.dorrelix.device.model.DorreLixDeviceInfo;
import com.dorrelix.device.model.DorreLixResourceInfo;
import com.dorrelix.sdk.DorreLixIpcSDK;
import com.dorrelix.sdk.model.DorreLixCloudFile;
import com.dorrelix.sdk.model.DorreLixLocalFile;
import com.dorrelix.sdk.model.DorreLixVideoDay;
import com.dorrelix.sdk.player.IEZIoTPlayListener;
import com.dorrelix.sdk.preview.IEZIoTRealPlayer;
import com.ezplayer.stream.view.VideoView;
import com.oblatix.ezvizlog.LogType;
import com.oblatix.ezvizlog.OblatixLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.CloudApiServer;
import stubs.server.LogServer;

/**
 * Runs the SDK and the log library as an app would, against the cloud API and log server stand-ins
 * of stubs/ on 127.0.0.1, with Robolectric as the Android host, and prints what each call gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ExampleApp {
    private static final String SERIAL = "EX1234567";
    /**
     * The one day that every seeded record and cloud video falls on; the searches below cover this
     * day only.
     */
    private static final String DAY = "2026-12-01";
    /**
     * Parses and formats in the JVM's default time zone, so the midnight parsed in run is local
     * midnight.
     */
    private final SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static void main(String[] args) {
        // Runs the test class through JUnit so the example can also be launched as a plain
        // program; the process exits with 0 only when the test passed.
        Result result = JUnitCore.runClasses(ExampleApp.class);
        result.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        LogServer logServer = new LogServer(0);
        CloudApiServer cloud = new CloudApiServer(0);
        logServer.start();
        cloud.start();
        // Everything the cloud server is given below must be in place before init, because init
        // starts fetching from it in the background.
        cloud.addDevice(SERIAL, 1);
        cloud.addDeviceRecord(SERIAL, 1, DAY + " 08:00:00", DAY + " 08:10:00", 1);
        cloud.addDeviceRecord(SERIAL, 1, DAY + " 09:30:00", DAY + " 09:45:00", 1);
        cloud.addDeviceRecord(SERIAL, 1, DAY + " 13:00:00", DAY + " 13:05:00", 2);
        cloud.addCloudVideo(SERIAL, 1, 101, DAY + " 10:00:00", DAY + " 10:02:00", 2);
        cloud.addCloudVideo(SERIAL, 1, 102, DAY + " 11:00:00", DAY + " 11:03:30", 2);
        cloud.setVtmInfo(SERIAL, 1, "{\"domain\":\"127.0.0.1\",\"port\":8554,\"forceStreamType\":0,\"isBackup\":0,"
                + "\"publicKey\":{\"key\":\"a2V5\",\"version\":1}}");
        cloud.setTtsInfo(SERIAL, "{\"domain\":\"127.0.0.1\",\"externalIp\":\"127.0.0.1\",\"internalIp\":\"127.0.0.1\",\"port\":8555}");
        // The log server's URL reaches the SDK only through the system config served here, which
        // is why the log library can send events only after the second init.
        cloud.setLogServerUrl(logServer.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            BaseParams params = new BaseParams();
            params.setApiUrl(cloud.baseUrl());
            params.setAppId("example-app");
            params.setSession("example-session");
            params.setHardwareCode("example-hardware");
            // First start: init fetches the system config in the background into its cache; the log
            // library starts without a log server, because none is cached yet.
            DorreLixIpcSDK.INSTANCE.init(app, params);
            waitFor("system config cached", () -> {
                try {
                    // A DorreLixException while reading the cache counts as not cached yet, so the
                    // wait keeps polling instead of failing at once.
                    return SystemConfigRepository.getSystemConfig().local() != null;
                } catch (DorreLixException e) {
                    return false;
                }
            });
            // Next start of the app: init reads the cached config and hands its dclogUrl to OblatixLog.
            DorreLixIpcSDK.INSTANCE.init(app, params);

            // The app's device list: one device with one channel, saved in the SDK's device store.
            DorreLixDeviceInfo device = new DorreLixDeviceInfo();
            device.setFamilyId(1);
            device.setDeviceSerial(SERIAL);
            DorreLixResourceInfo channel = new DorreLixResourceInfo();
            channel.setDeviceSerial(SERIAL);
            channel.setChannelNo(1);
            channel.setVideoLevel(2);
            // Both calls use family id 1, the same id set on the device above.
            DorreLixDeviceManager.INSTANCE.saveDeviceInfo(1, device);
            DorreLixDeviceManager.INSTANCE.saveResourceInfos(1, SERIAL, Collections.singletonList(channel));

            Date day = time.parse(DAY + " 00:00:00");
            Calendar start = Calendar.getInstance();
            start.setTime(day);
            // Cloning gives stop its own Calendar; adding a day to a shared instance would move
            // start as well, leaving a zero-length window.
            Calendar stop = (Calendar) start.clone();
            // The window runs from local midnight to the next local midnight, so all three device
            // records on DAY fall inside it.
            stop.add(Calendar.DAY_OF_MONTH, 1);
            ArrayList<DorreLixLocalFile> records = await("searchRecordsFromDevice",
                    cb -> DorreLixIpcSDK.INSTANCE.searchRecordsFromDevice(device, channel, start, stop, cb));
            for (DorreLixLocalFile f : records) {
                System.out.println("  device record " + time.format(f.getStartTime()) + " - " + time.format(f.getStopTime()));
            }
            List<DorreLixVideoDay> days = await("searchHasDaysFromCloud",
                    cb -> DorreLixIpcSDK.INSTANCE.searchHasDaysFromCloud(device, channel, cb));
            for (DorreLixVideoDay d : days) System.out.println("  cloud day " + d.getDay() + " cloudStorage=" + d.getCloudStorage());
            List<DorreLixCloudFile> files = await("searchRecordsFromCloud",
                    cb -> DorreLixIpcSDK.INSTANCE.searchRecordsFromCloud(device, channel, day.getTime(), cb));
            print(files);
            List<DorreLixCloudFile> details = await("searchRecordDetailFromCloud",
                    cb -> DorreLixIpcSDK.INSTANCE.searchRecordDetailFromCloud(device, channel, new ArrayList<>(files), cb));
            print(details);

            System.out.println("live view:");
            // The listener adds entries while waitFor reads the list on the test thread, so every
            // access goes through the list's lock.
            List<String> calls = Collections.synchronizedList(new ArrayList<>());
            IEZIoTRealPlayer player = DorreLixIpcSDK.INSTANCE.createRealPlayer(new VideoView(app), device, channel);
            player.setPlayListener(new IEZIoTPlayListener() {
                @Override public void playLoading(int progress) { calls.add("playLoading(" + progress + ")"); }
                @Override public void playSuccess() { calls.add("playSuccess"); }
                @Override public void playFail(int errorCode) { calls.add("playFail(" + errorCode + ")"); }
                @Override public void playStop() { calls.add("playStop"); }
                @Override public void release() { calls.add("release"); }
            });
            player.startRealplay();
            // A successful start is matched as a whole list element, but playFail carries its
            // error code, so it is found by searching the list's string form; either outcome ends
            // the wait.
            waitFor("live view started", () -> calls.contains("playSuccess") || calls.toString().contains("playFail"));
            // Each step waits for its own callback before the next call, so stopRealplay runs only
            // after start has settled and release only after playStop has arrived.
            player.stopRealplay();
            waitFor("live view stopped", () -> calls.contains("playStop"));
            player.release();
            waitFor("player released", () -> calls.contains("release"));
            System.out.println("  listener calls " + calls);

            System.out.println("OblatixLog.log(\"example_event\", INSTANT):");
            OblatixLog.log("example_event", Collections.singletonMap("source", "example"), LogType.INSTANT);
            // Events reach the log server asynchronously, so the output is printed only after the
            // event name shows up there or the ten-second wait fails.
            waitFor("event at the log server", () -> logServer.events().toString().contains("example_event"));
            System.out.println("  log server got " + logServer.events().size() + " event(s):");
            logServer.events().forEach(e -> System.out.println("    " + e));
        } finally {
            // Runs even when an assertion or timeout is thrown, so neither server is left running
            // after a failed run.
            logServer.stop();
            cloud.stop();
        }
    }

    private void print(List<DorreLixCloudFile> files) {
        for (DorreLixCloudFile f : files) {
            // Times are in milliseconds, and integer division drops any fraction; for example, a
            // file from 11:00:00 to 11:03:30 prints 210 s.
            System.out.println("  cloud file seqId=" + f.getSeqId() + " " + f.getStartTimeStr() + " - " + f.getStopTimeStr()
                    + " (" + (f.getStopTimeLong() - f.getStartTimeLong()) / 1000 + " s)");
        }
    }

    /** Makes one search call and waits for its callback, printing and returning the result. */
    private <T> T await(String name, java.util.function.Consumer<IEZIoTResultCallback<T>> call) {
        // A one-element array lets the anonymous callback store its outcome from inside; null
        // means no callback has arrived yet, so a success that delivers null data cannot be told
        // apart from no answer and ends in a timeout.
        Object[] outcome = new Object[1];
        call.accept(new IEZIoTResultCallback<T>() {
            @Override public void onSuccess(T data) { outcome[0] = data; }
            @Override public void onError(int errorCode, String errorDesc) { outcome[0] = new AssertionError(name + " failed: " + errorCode + " " + errorDesc); }
        });
        waitFor(name, () -> outcome[0] != null);
        // An error reported through onError is rethrown on the test thread, where JUnit records it
        // as the failure.
        if (outcome[0] instanceof AssertionError) throw (AssertionError) outcome[0];
        // Every call made here yields a list; a result that is not a list would fail here with a
        // ClassCastException.
        System.out.println(name + ": " + ((List<?>) outcome[0]).size() + " result(s)");
        @SuppressWarnings("unchecked") T data = (T) outcome[0];
        return data;
    }

    /** Runs the paused main looper until the condition holds, for at most ten seconds. */
    private static void waitFor(String what, BooleanSupplier done) {
        // The condition is checked before each pass, so the method returns at once if the
        // condition already holds.
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            // Robolectric's main looper is paused, so results posted to the main thread run only
            // when it is idled here; without this step no callback would arrive and every wait
            // would time out.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives background threads time to work between passes instead of
                // spinning.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
