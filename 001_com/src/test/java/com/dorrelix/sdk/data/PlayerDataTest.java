/*
 * Tests of the SDK's remote data calls against a CloudApiServer that setUp starts before each test
 * and tearDown stops after it. setUp points the SDK at that server, so each repository or param
 * call in a test sends its request there. Each test seeds the server, makes the call, then checks
 * the returned model, what the device manager stored and the requests the server recorded. offMain
 * runs calls that must not run on the main thread. The tests cover VTM info on a CameraParam, TTS
 * info, stream tokens, cloud tickets, error codes from failure replies, and cloud video details
 * fetched only for files not already held.
 */
package com.dorrelix.sdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.dorrelix.common.exception.DorreLixException;
import com.dorrelix.common.model.BaseParams;
import com.dorrelix.common.utils.EZDateFormat;
import com.dorrelix.common.utils.LocalInfo;
import com.dorrelix.device.DorreLixDeviceManager;
import com.dorrelix.device.model.DorreLixDeviceInfo;
import com.dorrelix.device.model.DorreLixDeviceTtsInfo;
import com.dorrelix.device.model.DorreLixResourceInfo;
import com.dorrelix.sdk.EZIoTSDK;
import com.dorrelix.sdk.convert.CameraInfoConvert;
import com.dorrelix.sdk.data.impl.CloudRemoteDataSource;
import com.dorrelix.sdk.model.DorreLixCloudFile;
import com.dorrelix.sdk.param.RemoteParamImpl;
import com.ezdatasource.simple.BaseRepository;
import com.ezplayer.param.CameraParam;
import com.ezplayer.param.ParamReturn;
import com.ezplayer.param.model.PlayVtmInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import stubs.server.CloudApiServer;

/** VTM refresh, TTS info, tokens and tickets against the cloud API server, and their data rules. */
@RunWith(RobolectricTestRunner.class)
public class PlayerDataTest {

    /**
     * A new instance is made in setUp for each test, so state seeded on the server in one test is
     * not the instance seen by the next.
     */
    private CloudApiServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 is passed, and the URL the SDK uses is read back from baseUrl after start rather
        // than built from that number.
        server = new CloudApiServer(0);
        server.start();
        BaseParams params = new BaseParams();
        params.setApiUrl(server.baseUrl());
        params.setAppId("app");
        params.setSession("session-1");
        params.setHardwareCode("phone-1");
        // init runs after start because the API URL comes from the running server.
        EZIoTSDK.INSTANCE.init(RuntimeEnvironment.getApplication(), params);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The call runs on a new single-thread executor, and the test thread waits up to 20 seconds
     * for it. An exception from the call reaches the test wrapped in an ExecutionException, and a
     * slow call ends in a TimeoutException, so either one fails the test.
     */
    private static <T> T offMain(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get(20, TimeUnit.SECONDS);
    }

    @Test
    public void vtmRefreshFillsTheCameraParam() throws Exception {
        server.addDevice("VTM1", 1);
        // The reply for VTM1 channel 1 sets isBackup to 1, which the asserts below expect to read
        // back as isBackup() true.
        server.setVtmInfo("VTM1", 1, "{\"domain\":\"vtm.test\",\"port\":8554,\"forceStreamType\":2,"
                + "\"isBackup\":1,\"publicKey\":{\"key\":\"AAEC\",\"version\":3}}");
        DorreLixResourceInfo res = new DorreLixResourceInfo();
        res.setDeviceSerial("VTM1");
        res.setChannelNo(1);
        CameraParam camera = new CameraInfoConvert().convert(res);
        // convert alone does not fill the VTM info, so it stays null until the remote refresh.
        assertNull(camera.getVtmInfo());
        // Taken before the refresh, so the timestamp the refresh writes must be at or after this
        // moment.
        long before = System.currentTimeMillis();

        camera.updateVtmInfoRemote();

        PlayVtmInfo vtm = camera.getVtmInfo();
        assertEquals("vtm.test", vtm.getDomain());
        assertEquals(8554, vtm.getPort());
        assertEquals(2, vtm.getForceStreamType());
        assertTrue(vtm.isBackup());
        assertEquals(3, vtm.getPublicKey().getVersion());
        assertEquals("AAEC", vtm.getPublicKey().getKey());
        assertTrue(vtm.getTime() >= before);

        // a reply without VTM info leaves the camera without any
        server.setVtmInfo("VTM1", 1, "null");
        // A fresh CameraParam is used, so the null check cannot pass or fail because of info left
        // by the first refresh.
        CameraParam none = new CameraInfoConvert().convert(res);
        none.updateVtmInfoRemote();
        assertNull(none.getVtmInfo());
    }

    @Test
    public void ttsInfoIsSavedOntoTheStoredDevice() throws Exception {
        server.addDevice("TTS1", 1);
        server.setTtsInfo("TTS1", "{\"domain\":\"tts.test\",\"port\":8000}");
        DorreLixDeviceInfo device = new DorreLixDeviceInfo();
        device.setFamilyId(7);
        device.setDeviceSerial("TTS1");
        // The device is stored under family 7 first, so the TTS call has a stored device to write
        // its reply onto.
        DorreLixDeviceManager.INSTANCE.saveDeviceInfo(7, device);

        DorreLixDeviceTtsInfo tts = PlayerDeviceRepository.getTtsInfo(7, "TTS1").remote();

        assertEquals("tts.test", tts.getDomain());
        // The device is read back through the manager, which shows the reply was stored on the
        // local device and not only returned.
        DorreLixDeviceTtsInfo stored = DorreLixDeviceManager.INSTANCE.createDeviceInstance(7, "TTS1")
                .getLocalDevice().getDorreLixDeviceTtsInfo();
        assertEquals(8000, stored.getPort());
    }

    @Test
    public void tokensForTheCountAskedAndNoneOnTheMainThread() throws Exception {
        // Three tokens are asked for off the main thread, and the list must equal the one the
        // server handed out.
        List<String> tokens = offMain(() -> PlayerDeviceRepository.getToken(3).remote());
        assertEquals(server.tokens(), tokens);
        assertEquals(3, tokens.size());

        // On the test thread the same call returns null. The request count below being 1 shows
        // that this call sent nothing.
        assertNull(PlayerDeviceRepository.getToken(2).remote());
        assertEquals(1, server.received("api/user/token/get").size());
    }

    @Test
    public void cloudTicketOfTheChannel() throws Exception {
        server.addDevice("TKT1", 1);
        // channel 0 is asked for as channel 1
        String ticket = CloudRepository.getTicketInfo("TKT1", 0).remote().getTicket();
        // The ticket returned must be the one ticket the server issued.
        assertEquals(server.tickets(), Arrays.asList(ticket));
    }

    @Test
    public void failureEnvelopesRaiseTheServerCode() throws Exception {
        DorreLixException meta = assertThrows(DorreLixException.class,
                () -> PlayerDeviceRepository.getVTMInfo(1, "NOPE", 1).remote());
        assertEquals(CloudApiServer.DEVICE_NOT_FOUND, meta.getErrorCode());
        DorreLixException legacy = assertThrows(DorreLixException.class,
                () -> CloudRepository.getTicketInfo("NOPE", 1).remote());
        assertEquals(CloudApiServer.DEVICE_NOT_FOUND, legacy.getErrorCode());

        // what the player gets from the param when the session is missing
        LocalInfo.getInstance().setSession(null);
        // Without a session, the param returns a ParamReturn that carries the server's error code
        // and null data instead of throwing.
        ParamReturn<List<String>> noSession = offMain(() -> new RemoteParamImpl().getStreamToken(2));
        assertEquals(CloudApiServer.SESSION_MISSING, noSession.getErrorCode());
        assertNull(noSession.getData());
    }

    @Test
    public void detailsAreAskedOnlyForFilesNotHeld() throws Exception {
        server.addDevice("CLD1", 1);
        for (int i = 1; i <= 3; i++) {
            // Seeds three videos with sequence ids 11, 12 and 13, each 30 seconds long and
            // starting one minute after the previous one.
            server.addCloudVideo("CLD1", 1, 10 + i, "2026-03-01 10:0" + i + ":00", "2026-03-01 10:0" + i + ":30", 1);
        }
        List<DorreLixCloudFile> day = CloudRepository.getCloudVideo("CLD1", 1, 0, "2026-03-01").remote();
        // The anonymous BaseRepository subclass overrides nothing and only satisfies the
        // constructor.
        CloudRemoteDataSource source = new CloudRemoteDataSource(new BaseRepository() { });

        // The first list holds the file with sequence id 11, and the day list holds ids 11 to 13.
        // Only ids 12 and 13 should be requested, and the result should be the held file plus the
        // two fetched ones.
        List<DorreLixCloudFile> all = source.getCloudVideoDetail(new ArrayList<>(day.subList(0, 1)), "CLD1", 1, day);

        List<CloudApiServer.Received> sent = server.received("v3/clouds/videoDetails");
        assertEquals(1, sent.size());
        List<Long> asked = new ArrayList<>();
        for (JsonElement v : JsonParser.parseString(sent.get(0).body).getAsJsonObject().getAsJsonArray("videos")) {
            asked.add(v.getAsJsonObject().get("seqId").getAsLong());
        }
        assertEquals(Arrays.asList(12L, 13L), asked);
        assertEquals(3, all.size());
        // The third file's key combines the serial and sequence id 13, and its stop time is parsed
        // from the seeded end time.
        assertEquals("CLD1_13", all.get(2).getKey());
        assertEquals(EZDateFormat.parse("yyyy-MM-dd HH:mm:ss", "2026-03-01 10:03:30"), all.get(2).getStopTimeLong());

        // nothing missing: no request at all
        source.getCloudVideoDetail(new ArrayList<>(day), "CLD1", 1, day);
        // none held and none asked for: an empty list
        assertTrue(source.getCloudVideoDetail(null, "CLD1", 1, new ArrayList<>()).isEmpty());
        // The count is still 1, which shows that neither of the two calls above sent a request.
        assertEquals(1, server.received("v3/clouds/videoDetails").size());
    }
}
