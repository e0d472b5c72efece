/*
 * Each test starts a core with chosen options, makes log calls, waits with settle, and then reads
 * the stored row names or the server's request count. An app_system_event appears among the names
 * in each test because starting the core stores the app_startup system event. The upload tests
 * move the main looper clock with tick to reach the timer.
 */
package com.oblatix.ezvizlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The rules that logging rests on: option floors, filters, rate limits, groups and upload replies. */
public class LogRulesTest extends LogTestBase {

    @Test
    public void timerIntervalAndSubmitCountAreRaisedToTheirFloors() {
        LogOptions low = options().timerInterval(1000).submitCount(1).build();
        // A timer interval of 1000 is raised to 60000, and a submit count of 1 is raised to 500.
        // Values above those floors pass unchanged.
        assertEquals(60_000, low.timerInterval);
        assertEquals(500, low.submitCount);
        LogOptions high = options().timerInterval(120_000).submitCount(600).build();
        assertEquals(120_000, high.timerInterval);
        assertEquals(600, high.submitCount);
    }

    @Test
    public void blacklistWinsOverDetailConfigAndZeroDrops() throws Exception {
        Map<String, Integer> detail = new HashMap<>();
        detail.put("listed", 1);
        detail.put("off", 0);
        detail.put("on", 1);
        start(options().blacklist("listed").detailConfig(detail).build());
        // The blacklist drops "listed" even though the detail config sets it to 1. "off" is
        // dropped because its detail value is 0. "on" is kept because its value is 1, and "free"
        // is kept because it has no entry. The second "on" in the expected names comes from the
        // array call.
        for (String name : new String[]{"listed", "off", "on", "free"}) OblatixLog.log(name);
        OblatixLog.log(new BaseEvent[]{new BaseEvent("off"), new BaseEvent("on")});
        OblatixLog.log("listed", Collections.singletonMap("k", "v"));
        settle();
        assertEquals(Arrays.asList("app_system_event", "free", "on", "on"), sorted(names()));
    }

    @Test
    public void reportIntervalLetsOneEventThroughPerInterval() throws Exception {
        start(options().reportInterval("r", 3_600_000).build());
        OblatixLog.log("r");
        settle();
        // Within the hour, both this "r" and the JSON "r" below are dropped, while "s" is stored.
        OblatixLog.log("r");
        OblatixLog.log(new String[]{json("r"), json("s")});
        settle();
        assertEquals(Arrays.asList("app_system_event", "r", "s"), sorted(names()));

        // A CommonEvent named "r" falls under the same limit, so the row count stays at 3.
        OblatixLog.log(new CommonEvent("r"));
        settle();
        assertEquals(3, rows().size());
    }

    @Test
    public void aGroupIsDroppedWholeWhenOneEventCannotGo() throws Exception {
        start(options().blacklist("listed").build());
        // Each group holds one event that cannot be stored: a null, a blacklisted event, an empty
        // string, or blacklisted JSON. Only the startup row remains.
        OblatixLog.group(new BaseEvent[]{new BaseEvent("ok"), null});
        OblatixLog.group(new BaseEvent[]{new BaseEvent("ok"), new BaseEvent("listed")});
        OblatixLog.group(new String[]{json("ok"), ""});
        OblatixLog.group(new String[]{json("ok"), json("listed")});
        settle();
        assertEquals(Collections.singletonList("app_system_event"), names());
    }

    @Test
    public void uploadDeletesRowsOn2xx400And403AndKeepsThemOtherwise() throws Exception {
        start(options().build());
        // Each pair is an HTTP status and whether the rows should be gone afterwards. A 500 keeps
        // the rows, so the 400 case's upload also carries the rows kept from the 500 case.
        int[][] cases = {{500, 0}, {400, 1}, {403, 1}, {201, 1}};
        long seconds = 0;
        for (int[] c : cases) {
            server.setStatus(c[0]);
            OblatixLog.log("e" + c[0]);
            settle();
            tick(seconds);
            // The first tick runs what is due right away, and each later upload needs the clock
            // moved on 60 seconds.
            seconds = 60;
            assertEquals("status " + c[0], c[1] == 1, rows().isEmpty());
        }
    }

    @Test
    public void serviceUnavailablePutsTheNextUploadFiveMinutesOff() throws Exception {
        server.setStatus(503);
        start(options().build());
        tick(0);
        assertEquals(1, server.requests());
        assertFalse(rows().isEmpty());

        server.setStatus(200);
        tick(60);
        tick(60);
        assertEquals(1, server.requests());
        // The ticks at 60 and 120 seconds send nothing. At 300 seconds in total (0 + 60 + 60 +
        // 180), the second request goes out and its 200 reply clears the table.
        tick(180);
        assertEquals(2, server.requests());
        assertTrue(rows().isEmpty());
    }
}
