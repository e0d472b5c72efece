/*
 * Drives DorreLixIpcSDK against the stub cloud API and log servers that IpcSdkTestBase starts. It
 * checks what reaches the listeners and callbacks, and which requests the server received. Each
 * test waits through upTo or Result.await, which idle the main looper, so the order of reports can
 * be compared as lists. Times are written as text and parsed in the form the searches use, so
 * expected values are compared in milliseconds.
 */
package com.dorrelix.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorrelix.common.data.SystemConfigRepository;
import com.dorrelix.common.utils.EZDateFormat;
import com.dorrelix.common.utils.LocalInfo;
import com.dorrelix.device.model.DorreLixDeviceInfo;
import com.dorrelix.sdk.model.DorreLixCloudFile;
import com.dorrelix.sdk.model.DorreLixLocalFile;
import com.dorrelix.sdk.model.DorreLixVideoDay;
import com.dorrelix.sdk.playback.IEZIoTPlaybackPlayer;
import com.dorrelix.sdk.preview.IEZIoTRealPlayer;
import com.ezplayer.error.PlayerException;
import com.ezplayer.stream.StreamStatus;
import com.ezplayer.stream.source.CloudPlaybackSource;
import com.ezplayer.stream.source.LivePlaySource;
import com.ezplayer.stream.source.LocalPlaybackSimpleSource;
import com.ezplayer.stream.view.VideoView;
import com.google.gson.JsonObject;
import com.oblatix.ezvizlog.LogType;
import com.oblatix.ezvizlog.OblatixLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.Pair;
import org.junit.Test;

import stubs.server.CloudApiServer;

/** DorreLixIpcSDK's calls as an app makes them, then the rules they rest on. */
public class DorreLixIpcSDKTest extends IpcSdkTestBase {
    /**
     * The same form as the device record search, so t(text) gives the milliseconds a search would
     * parse from that text.
     */
    static final String F = "yyyy-MM-dd HH:mm:ss";

    static long t(String text) {
        return EZDateFormat.parse(F, text);
    }

    /**
     * A real player on a fresh view for channel 1 of the device's serial, with the events
     * listening before any start.
     */
    IEZIoTRealPlayer live(DorreLixDeviceInfo device, Events events) {
        IEZIoTRealPlayer player = DorreLixIpcSDK.INSTANCE.createRealPlayer(new VideoView(app), device,
                resource(device.getDeviceSerial()));
        player.setPlayListener(events);
        return player;
    }

    /**
     * A file as the cloud searches fill it, with text and parsed times. generateKey is not called,
     * so its key and day stay null.
     */
    static DorreLixCloudFile cloudFile(long seqId, String start, String stop) {
        DorreLixCloudFile f = new DorreLixCloudFile();
        f.setSeqId(seqId);
        f.setStartTimeStr(start);
        f.setStopTimeStr(stop);
        f.setStartTimeLong(t(start));
        f.setStopTimeLong(t(stop));
        return f;
    }

    /**
     * Seq 11 and 12 fall on one day and 13 on the next. The last argument comes back as each
     * file's storageVersion, as cloudFileDetails shows.
     */
    void addCloudVideos() {
        api.addCloudVideo("CAM1", 1, 11, "2026-03-01 10:00:00", "2026-03-01 10:05:00", 2);
        api.addCloudVideo("CAM1", 1, 12, "2026-03-01 11:00:00", "2026-03-01 11:05:00", 2);
        api.addCloudVideo("CAM1", 1, 13, "2026-03-02 09:00:00", "2026-03-02 09:05:00", 2);
    }

    @Test
    public void initSetsInfoPlayerAndLogLibrary() throws Exception {
        // setUp's init already stored the API url and the session, so no second init is needed for
        // these checks.
        assertEquals(api.baseUrl(), LocalInfo.getInstance().getApiUrl());
        assertEquals("session-1", LocalInfo.getInstance().getSession());
        VideoView view = new VideoView(app);
        // A bare view with a LivePlaySource and no SDK player around it still reaches Doing, so
        // init set up the player library's params.
        view.setSource(new LivePlaySource(device("CAM1", null), resource("CAM1")));
        view.start(null);
        await(() -> view.getStatus() == StreamStatus.Doing.INSTANCE);

        // the first init fetched the config into the cache; the next one sets the log server from it
        await(() -> SystemConfigRepository.getSystemConfig().local() != null);
        DorreLixIpcSDK.INSTANCE.init(app, params);
        OblatixLog.log("sdk_check", LogType.INSTANT);
        // Waits until the log server holds an event whose systemName is the name just logged.
        await(() -> {
            for (JsonObject e : logs.events()) if ("sdk_check".equals(e.get("systemName").getAsString())) return true;
            return false;
        });

        // The part of the process name after the colon becomes the log database prefix, read here
        // through reflection on the log core's options.
        DorreLixIpcSDK.INSTANCE.initOblatixLog(app, "app:remote");
        Object core = get(OblatixLog.class, "core", null);
        Object options = get(core.getClass(), "mOptions", core);
        assertEquals("remote", get(options.getClass(), "dbNamePrefix", options));
    }

    @Test
    public void liveViewStartsStopsFailsAndReleases() throws Exception {
        Events events = new Events();
        IEZIoTRealPlayer player = live(device("CAM1", PWD), events);
        player.startRealplay(PWD);
        // upTo returns the whole list, so later steps index past the reports already seen: stop is
        // the third report, and the second start gives the fourth and fifth.
        assertEquals(asList("loading", "success"), events.upTo(2));
        player.stopRealplay();
        assertEquals("stop", events.upTo(3).get(2));
        // the password was saved for this serial: a start without one plays
        player.startRealplay();
        assertEquals(asList("loading", "success"), events.upTo(5).subList(3, 5));
        player.release();
        assertEquals("release", events.upTo(6).get(5));

        // a device the server does not know has no VTM info: the player fails
        Events failed = new Events();
        live(device("GONE", null), failed).startRealplay();
        assertEquals(asList("loading", "fail " + PlayerException.PARAM_FAILED), failed.upTo(2));
    }

    @Test
    public void voiceTalk() throws Exception {
        IEZIoTRealPlayer player = live(device("CAM1", null), new Events());
        Events talk = new Events();
        // The talk has its own Events so its reports do not mix with the player's; no live play is
        // started first.
        player.startVoiceTalk(talk);
        assertEquals(asList("loading", "success"), talk.upTo(2));
        // The TTS info was asked for exactly once, on the path for this serial.
        assertEquals(1, api.received("v3/streaming/tts/CAM1").size());
        player.stopVoiceTalk();
        assertEquals("stop", talk.upTo(3).get(2));
    }

    @Test
    public void captureAndRecord() throws Exception {
        Events events = new Events();
        IEZIoTRealPlayer player = live(device("CAM1", null), events);
        player.startRealplay();
        // Waits for loading and success so the capture runs on a playing stream.
        events.upTo(2);
        String pic = new File(app.getCacheDir(), "shot.jpg").getPath();
        Result<String> shot = new Result<>();
        player.capture(pic, shot);
        // The callback hands back the path it was given, and the file holds data.
        assertEquals(pic, shot.await().data);
        assertTrue(new File(pic).length() > 0);

        String mp4 = new File(app.getCacheDir(), "rec.mp4").getPath();
        Result<Pair<String, String>> rec = new Result<>();
        player.startRecord(mp4, pic, rec);
        // The record result pairs the video path with the picture path that was passed in.
        assertEquals(new Pair<>(mp4, pic), rec.await().data);
        assertTrue(player.isRecording());
        player.stopRecord();
        assertFalse(player.isRecording());
    }

    @Test
    public void localPlaybackSpansTheFiles() throws Exception {
        ArrayList<DorreLixLocalFile> files = new ArrayList<>();
        // Two records with a gap between them: 08:00 to 08:10 and 09:00 to 09:30.
        for (String[] span : new String[][]{{"08:00", "08:10"}, {"09:00", "09:30"}}) {
            DorreLixLocalFile f = new DorreLixLocalFile();
            f.setStartTime(t("2026-03-01 " + span[0] + ":00"));
            f.setStopTime(t("2026-03-01 " + span[1] + ":00"));
            files.add(f);
        }
        VideoView view = new VideoView(app);
        IEZIoTPlaybackPlayer player = DorreLixIpcSDK.INSTANCE.createLocalPlaybackPlayer(view,
                device("CAM1", PWD), resource("CAM1"), files);
        // A local source is one span. Here it runs from 08:00, the first start, to 09:30, the last
        // stop, with the gap inside it.
        LocalPlaybackSimpleSource source = (LocalPlaybackSimpleSource) view.getSource();
        assertEquals(t("2026-03-01 08:00:00"), source.getStartTime());
        assertEquals(t("2026-03-01 09:30:00"), source.getStopTime());
        Events events = new Events();
        player.setPlayListener(events);
        player.startPlayback(PWD);
        assertEquals(asList("loading", "success"), events.upTo(2));
    }

    @Test
    public void cloudPlaybackPlaysTheFiles() throws Exception {
        ArrayList<DorreLixCloudFile> files = new ArrayList<>(asList(
                cloudFile(11, "2026-03-01 10:00:00", "2026-03-01 10:05:00"),
                cloudFile(12, "2026-03-01 11:00:00", "2026-03-01 11:05:00")));
        VideoView view = new VideoView(app);
        IEZIoTPlaybackPlayer player = DorreLixIpcSDK.INSTANCE.createCloudPlaybackPlayer(view,
                device("CAM1", PWD), resource("CAM1"), files);
        CloudPlaybackSource source = (CloudPlaybackSource) view.getSource();
        // Unlike the local source, this source keeps each file, and the second one keeps its own
        // 11:00 to 11:05.
        assertEquals(2, source.getFiles().size());
        assertEquals(t("2026-03-01 11:00:00"), source.getFiles().get(1).getStartTime());
        assertEquals(t("2026-03-01 11:05:00"), source.getFiles().get(1).getStopTime());
        Events events = new Events();
        player.setPlayListener(events);
        player.startPlayback(PWD);
        assertEquals(asList("loading", "success"), events.upTo(2));
        // Starting playback fetched exactly one ticket from the server.
        assertEquals(1, api.tickets().size());
    }

    @Test
    public void deviceRecordsArePagedAndErrorsReachTheCaller() throws Exception {
        // 150 records, one a minute from midnight, each 30 seconds long. Record i starts at i/60
        // hours and i%60 minutes, so record 149 starts at 02:29:00.
        for (int i = 0; i < 150; i++) {
            api.addDeviceRecord("CAM1", 1, String.format("2026-03-01 %02d:%02d:00", i / 60, i % 60),
                    String.format("2026-03-01 %02d:%02d:30", i / 60, i % 60), 0);
        }
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(t("2026-03-01 00:00:00"));
        Calendar stop = Calendar.getInstance();
        stop.setTimeInMillis(t("2026-03-02 00:00:00"));
        Result<ArrayList<DorreLixLocalFile>> found = new Result<>();
        DorreLixIpcSDK.INSTANCE.searchRecordsFromDevice(device("CAM1", null), resource("CAM1"), start, stop, found);
        List<DorreLixLocalFile> files = found.await().data;
        assertEquals(150, files.size());
        assertEquals(t("2026-03-01 02:29:00"), files.get(149).getStartTime());
        assertEquals(t("2026-03-01 02:29:30"), files.get(149).getStopTime());
        List<CloudApiServer.Received> pages = api.received("v3/streaming/v2/records");
        // The server gave two pages. The second request started at 01:39:30, the stop of record
        // 99, so the first page held records 0 to 99 and the second the last 50.
        assertEquals(2, pages.size());
        assertEquals("2026-03-01 01:39:30", pages.get(1).query.get("startTime"));

        Result<ArrayList<DorreLixLocalFile>> failed = new Result<>();
        DorreLixIpcSDK.INSTANCE.searchRecordsFromDevice(device("GONE", null), resource("GONE"), start, stop, failed);
        // Result joins errorCode and errorDesc with a space, so both the server's code and its
        // text reach the caller.
        assertEquals(CloudApiServer.DEVICE_NOT_FOUND + " device not found: GONE", failed.await().error);
    }

    @Test
    public void daysWithCloudVideos() throws Exception {
        addCloudVideos();
        Result<List<DorreLixVideoDay>> days = new Result<>();
        DorreLixIpcSDK.INSTANCE.searchHasDaysFromCloud(device("CAM1", null), resource("CAM1"), days);
        List<DorreLixVideoDay> list = days.await().data;
        // Three videos on two days give two entries, in day order.
        assertEquals(2, list.size());
        assertEquals("2026-03-01", list.get(0).getDay());
        assertEquals("2026-03-02", list.get(1).getDay());
        assertEquals(Integer.valueOf(DorreLixVideoDay.SUPPORT), list.get(1).getCloudStorage());
    }

    @Test
    public void cloudFilesOfADay() throws Exception {
        addCloudVideos();
        Result<List<DorreLixCloudFile>> day = new Result<>();
        // 12:00 on the first day is formatted to that day alone, so seq 13 of the next day is left
        // out.
        DorreLixIpcSDK.INSTANCE.searchRecordsFromCloud(device("CAM1", null), resource("CAM1"),
                t("2026-03-01 12:00:00"), day);
        List<DorreLixCloudFile> files = day.await().data;
        assertEquals(2, files.size());
        // The search fills in what cloudFile leaves out: the key, built here from the serial and
        // seqId 12, and the day as text.
        DorreLixCloudFile second = files.get(1);
        assertEquals("CAM1_12", second.getKey());
        assertEquals("2026-03-01", second.getCloudDateString());
        assertEquals(t("2026-03-01 11:00:00"), second.getStartTimeLong());
        assertEquals(t("2026-03-01 11:05:00"), second.getStopTimeLong());
    }

    @Test
    public void cloudFileDetails() throws Exception {
        addCloudVideos();
        // The asked-for files have no key or day. The details fill them in for both days in one
        // request to videoDetails.
        ArrayList<DorreLixCloudFile> asked = new ArrayList<>(asList(
                cloudFile(11, "2026-03-01 10:00:00", "2026-03-01 10:05:00"),
                cloudFile(13, "2026-03-02 09:00:00", "2026-03-02 09:05:00")));
        Result<List<DorreLixCloudFile>> details = new Result<>();
        DorreLixIpcSDK.INSTANCE.searchRecordDetailFromCloud(device("CAM1", null), resource("CAM1"), asked, details);
        List<DorreLixCloudFile> files = details.await().data;
        assertEquals(2, files.size());
        assertEquals("CAM1_13", files.get(1).getKey());
        // 2 is the last argument that addCloudVideos gave seq 13.
        assertEquals(2, files.get(1).getStorageVersion());
        assertEquals("2026-03-02", files.get(1).getCloudDateString());
        assertEquals(t("2026-03-02 09:05:00"), files.get(1).getStopTimeLong());
        assertEquals(1, api.received("v3/clouds/videoDetails").size());
    }

    @Test
    public void encryptedDeviceNeedsItsOwnRightPassword() throws Exception {
        // CAM2 is made known to the server, so its failure below comes from the password and not
        // from missing VTM info.
        addCamera("CAM2");
        Events none = new Events();
        // Runs before any password is stored for CAM1. After the right one below, a start without
        // a password would play.
        live(device("CAM1", PWD), none).startRealplay();
        assertEquals("fail " + PlayerException.PASSWORD_NEEDED, none.upTo(2).get(1));
        Events wrong = new Events();
        // The wrong password is stored, then replaced by the right one in the next step.
        live(device("CAM1", PWD), wrong).startRealplay("WRONG");
        assertEquals("fail " + PlayerException.PASSWORD_WRONG, wrong.upTo(2).get(1));
        Events right = new Events();
        live(device("CAM1", PWD), right).startRealplay(PWD);
        assertEquals("success", right.upTo(2).get(1));
        // the password is kept per serial: another encrypted device gets none of it
        Events other = new Events();
        live(device("CAM2", PWD), other).startRealplay();
        assertEquals("fail " + PlayerException.PASSWORD_NEEDED, other.upTo(2).get(1));
    }

    @Test
    public void failureEnvelopesReachTheCaller() throws Exception {
        // an unknown device: the v3 envelope reaches onError, the older one (ticket) the player
        Result<List<DorreLixVideoDay>> days = new Result<>();
        DorreLixIpcSDK.INSTANCE.searchHasDaysFromCloud(device("GONE", null), resource("GONE"), days);
        assertEquals(CloudApiServer.DEVICE_NOT_FOUND + " device not found: GONE", days.await().error);
        // onError ran and onSuccess did not, so data stays null.
        assertNull(days.data);
        Events cloud = new Events();
        IEZIoTPlaybackPlayer player = DorreLixIpcSDK.INSTANCE.createCloudPlaybackPlayer(new VideoView(app),
                device("GONE", null), resource("GONE"), new ArrayList<>(asList(cloudFile(1, "2026-03-01 10:00:00", "2026-03-01 10:05:00"))));
        player.setPlayListener(cloud);
        // The ticket request fails inside the player, and RemoteParamImpl passes the server's code
        // on, so it arrives as the fail code.
        player.startPlayback("");
        assertEquals("fail " + CloudApiServer.DEVICE_NOT_FOUND, cloud.upTo(2).get(1));

        // no session
        params.setSession(null);
        // params belongs to this test's own instance, so the null session lasts only from this
        // re-init on.
        DorreLixIpcSDK.INSTANCE.init(app, params);
        Result<List<DorreLixCloudFile>> day = new Result<>();
        DorreLixIpcSDK.INSTANCE.searchRecordsFromCloud(device("CAM1", null), resource("CAM1"), t("2026-03-01 12:00:00"), day);
        // Without a session the server answers with its own code and text.
        assertEquals(CloudApiServer.SESSION_MISSING + " session missing", day.await().error);
        Events noSession = new Events();
        live(device("CAM1", null), noSession).startRealplay();
        // The live player reports NO_SESSION, a player code, not the server's code.
        assertEquals("fail " + PlayerException.NO_SESSION, noSession.upTo(2).get(1));
    }
}
