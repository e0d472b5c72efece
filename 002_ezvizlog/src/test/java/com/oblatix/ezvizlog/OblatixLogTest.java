/*
 * Tests each OblatixLog call the way an app would make it. Each test starts the core, makes the
 * calls, waits with settle, and then checks the stored rows and system events, along with the
 * events and requests the server received. NORMAL events wait in the event table until a timer
 * tick uploads them, while INSTANT events are posted right away and are stored only when the post
 * fails.
 */
package com.oblatix.ezvizlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Each of OblatixLog's calls as an app makes them, against the log server stand-in. */
public class OblatixLogTest extends LogTestBase {

    @Test
    public void startStoresStartupClearsExpiredRowsAndUploadsOnTimer() throws Exception {
        DbHelper.DbSession session = new DbHelper.DbSession(app, null);
        session.insert("old", "{}");
        // The inserted row is aged by 16 days in milliseconds (1,382,400,000, which fits in an
        // int). Starting the core must remove it, leaving only the startup row.
        db().execSQL("UPDATE event SET time = time - 16 * 24 * 3600 * 1000");
        session.release();

        start(options().build());
        assertEquals(Collections.singletonList("app_startup"), systemEvents());
        assertEquals(1, rows().size());
        // onCreate must have registered a receiver for connectivity changes.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)));

        // The first tick uploads the startup event and the row is deleted.
        tick(0);
        assertEquals("app_startup", server.events().get(0).get("event").getAsString());
        assertTrue(rows().isEmpty());
    }

    @Test
    public void singleEventsAreStoredWithTheCommonFields() throws Exception {
        start(options().clientType(3, false).build());
        BaseEvent base = new BaseEvent("base");
        OblatixLog.log(base);
        OblatixLog.log(new CommonEvent("common"));
        OblatixLog.log("named");
        OblatixLog.log("mapped", Collections.singletonMap("k", "v"));
        settle();

        assertEquals(Arrays.asList("app_system_event", "base", "common", "mapped", "named"), sorted(names()));
        // Logging assigns an id to the BaseEvent object that was passed in.
        assertTrue(base.getId() > 0);
        assertEquals("v", row("mapped").getString("k"));
        for (String name : new String[]{"base", "common", "named", "mapped"}) {
            JSONObject e = row(name);
            // Every stored systemName gets the iot_ prefix, whichever log overload stored it.
            assertEquals("iot_" + name, e.getString("systemName"));
            assertEquals(OblatixLog.getLifecycleId(), e.getString("lid"));
            assertEquals(3, e.getInt("clientType"));
            // Without a dbNamePrefix, g_db is "main". The last test sets a prefix and reads it
            // back here.
            assertEquals("main", e.getString("g_db"));
            assertTrue(e.has("g_uuid") && e.has("lt") && e.has("osVer"));
            // No uid is written before a login.
            assertFalse(e.has("uid"));
        }
    }

    @Test
    public void instantEventsGoToTheServerAndAreKeptWhenRefused() throws Exception {
        start(options().build());
        OblatixLog.log(new BaseEvent("now"), LogType.INSTANT);
        OblatixLog.log(new String[]{json("i1"), json("i2"), json("i3")}, LogType.INSTANT);
        settle();
        // One event plus three events make the four that reach the server, and nothing beyond the
        // startup row is stored.
        assertEquals(4, server.events().size());
        assertEquals(Collections.singletonList("app_system_event"), names());

        server.setStatus(500);
        OblatixLog.log("later", null, LogType.INSTANT);
        OblatixLog.log(new String[]{json("i4"), json("i5")}, LogType.INSTANT);
        settle();
        // Under status 500 no further events are recorded, and the three refused events are kept
        // as rows.
        assertEquals(4, server.events().size());
        assertEquals(Arrays.asList("app_system_event", "i4", "i5", "later"), sorted(names()));
    }

    @Test
    public void batchesStoreRowsAndGroupsStoreOneRow() throws Exception {
        start(options().build());
        // The null entry and the empty string are skipped. The four batch events each get a row,
        // and each group makes one row named "group", giving 1 + 4 + 2 = 7 rows.
        OblatixLog.log(new BaseEvent[]{new BaseEvent("b1"), null, new BaseEvent("b2")});
        OblatixLog.log(new String[]{json("j1"), "", json("j2")});
        OblatixLog.group(new BaseEvent[]{new BaseEvent("g1"), new CommonEvent("g2")});
        OblatixLog.group(new String[]{json("g3")});
        settle();

        List<String> names = names();
        for (String name : new String[]{"b1", "b2", "j1", "j2"}) assertTrue(names.contains(name));
        assertEquals(2, Collections.frequency(names, "group"));
        assertEquals(7, names.size());
        for (String[] row : rows()) {
            if (!row[0].equals("group")) continue;
            JSONArray group = new JSONArray(row[1]);
            // A group row's content is a JSON array of event strings, so the first element is g1
            // or g3.
            assertTrue(new JSONObject(group.getString(0)).getString("systemName").matches("iot_g[13]"));
        }
    }

    @Test
    public void timerPostsStoredRowsGzippedAboveTenAndDeletesThem() throws Exception {
        start(options().build());
        tick(0);
        // Only the startup row was posted, and such a small upload is not gzipped.
        assertEquals(0, server.gzipRequests());
        for (int i = 0; i < 10; i++) OblatixLog.log("e" + i);
        OblatixLog.group(new BaseEvent[]{new BaseEvent("g1"), new BaseEvent("g2")});
        settle();

        tick(60);
        assertEquals(2, server.requests());
        assertEquals(1, server.gzipRequests());
        // The startup event plus 10 single events plus the 2 events of the group make 13. The
        // group is posted as separate events, and only the second request, with more than ten
        // events, was gzipped.
        assertEquals(13, server.events().size());
        assertTrue(server.events().stream().anyMatch(e -> e.get("systemName").getAsString().equals("iot_g2")));
        assertTrue(rows().isEmpty());
    }

    @Test
    public void loginAndLogoutLogTheSessionAndUid() throws Exception {
        start(options().build());
        OblatixLog.log("before");
        OblatixLog.login("u1", "s1");
        settle();
        OblatixLog.logout();
        settle();
        OblatixLog.log("after");
        settle();

        // logout's system event is stored, but no uid is written to the later "after" event.
        assertEquals(Arrays.asList("app_startup", "user_login", "user_logout"), systemEvents());
        JSONObject login = systemEvent("user_login");
        JSONObject logout = systemEvent("user_logout");
        assertEquals("s1", login.getString("session"));
        assertEquals("u1", login.getString("uid"));
        assertEquals("s1", logout.getString("session"));
        // the uid is the one at the call, not when the worker writes the row
        assertEquals("u1", logout.getString("uid"));
        assertFalse(row("before").has("uid"));
        assertFalse(row("after").has("uid"));
    }

    @Test
    public void activitiesAndConnectivityAreTracked() throws Exception {
        // A failing status keeps the rows in the table if anything uploads during the test.
        server.setStatus(500);
        start(options().build());
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // The sleep makes the page's stay time at least 50 ms.
        Thread.sleep(50);
        activity.pause().stop();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast to the registered receiver before settle
        // waits on the workers.
        shadowOf(Looper.getMainLooper()).idle();
        settle();

        assertEquals(Arrays.asList("app_background", "app_startup", "app_wakeup", "net_switch"), sorted(systemEvents()));
        int pages = 0;
        for (String[] row : rows()) {
            if (!row[0].equals("app_page_action")) continue;
            JSONObject page = new JSONObject(row[1]);
            pages += page.getInt("type");
            assertEquals(page.getInt("type") == 2, page.getLong("stayTime") >= 50);
            assertEquals("android.app.Activity", page.getString("page"));
        }
        // One enter event (type 1) and one leave event (type 2) sum to 3, and only the leave event
        // carries the stay time.
        assertEquals(3, pages);
    }

    @Test
    public void optionsAndIdentityShowInLaterEvents() throws Exception {
        start(options().dbNamePrefix("p").patchVersion("7").clientType(2, false).build());
        // The later setOptions changes the client type to 9, while g_db and g_patch below still
        // hold the values given at start.
        OblatixLog.setOptions(OblatixLog.optionsBuilder().clientType(9, true).build());
        OblatixLog.setAppId("app");
        OblatixLog.setPubVersion("1.2");
        OblatixLog.log("x");
        OblatixLog.login("u", "s");
        settle();

        assertEquals(9, OblatixLog.getClientType());
        JSONObject x = row("x");
        assertEquals(9, x.getInt("clientType"));
        assertEquals("p", x.getString("g_db"));
        assertEquals("7", x.getString("g_patch"));
        assertEquals("app", x.getString("appId"));
        assertEquals("1.2", x.getString("appPublicVer"));
        assertEquals(OblatixLog.getLifecycleId(), x.getString("lid"));
        // With prefix "p", the database file is named p_ezvizlog.db.
        assertTrue(app.getDatabasePath("p_ezvizlog.db").exists());
        JSONObject login = systemEvent("user_login");
        assertTrue(login.has("tz") && login.has("lang"));
    }
}
