/*
 * Before each test, reflection sets OblatixLog's static core and DbHelper.DbSession's static
 * helper to null, so the test's own onCreate builds a new core, and a new LogServer receives the
 * uploads. The helpers wait on the core's log executor and on the executor of its handler. They
 * move the main looper clock to fire upload ticks and read the event table directly through the
 * database that DbSession holds. Each private field is reached by name on the class that declares
 * it.
 */
package com.oblatix.ezvizlog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.LogServer;

/** Starts each test with no core, a fresh database handle and a new log server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class LogTestBase {
    Application app;
    LogServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        set(null, OblatixLog.class, "core", null);
        set(null, DbHelper.DbSession.class, "helper", null);
        server = new LogServer(0);
        server.start();
        // Logging is enabled and the server URL is set before any test calls start, so the core
        // that onCreate builds uses that server.
        OblatixLog.enable(true);
        OblatixLog.setLogServer(server.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        // settle is skipped when no core was started, because reading the executor field from a
        // null core would throw.
        if (get(null, OblatixLog.class, "core") != null) settle();
        server.stop();
    }

    LogOptions.Builder options() {
        return OblatixLog.optionsBuilder();
    }

    void start(LogOptions options) throws Exception {
        OblatixLog.onCreate(app, "dev1", options);
        // Waiting here means the startup event is stored before the test makes its own calls.
        settle();
    }

    /** Runs the upload tick that is due on the main looper, after the given time, and waits for it. */
    void tick(long seconds) throws Exception {
        // idleFor moves Robolectric's main looper clock forward and runs the tasks that come due,
        // including the posted upload tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    /** Waits until the core's log executor and upload executor have run all they were given. */
    void settle() throws Exception {
        Object core = get(null, OblatixLog.class, "core");
        ThreadPoolExecutor pool = (ThreadPoolExecutor) get(core, LogCore.class, "mExecutor");
        // The loop polls every 10 ms, up to 500 times (about five seconds), until the completed
        // task count catches up with the scheduled count.
        for (int i = 0; i < 500 && pool.getCompletedTaskCount() < pool.getTaskCount(); i++) Thread.sleep(10);
        Object handler = get(core, LogCore.class, "mHandler");
        ((ExecutorService) get(handler, handler.getClass(), "mExecutor")).submit(() -> { }).get(10, TimeUnit.SECONDS);
    }

    /** Rows of the event table as {systemName, content}, expired ones included. */
    List<String[]> rows() {
        List<String[]> rows = new ArrayList<>();
        // A session is held open around the query so that db() has a database to return, and the
        // finally block releases it even when the query throws.
        DbHelper.DbSession session = new DbHelper.DbSession(app, null);
        // Ordering by _id returns the rows in the order they were inserted.
        try (Cursor c = db().rawQuery("SELECT systemName, content FROM event ORDER BY _id", null)) {
            while (c.moveToNext()) rows.add(new String[]{c.getString(0), c.getString(1)});
        } finally {
            session.release();
        }
        return rows;
    }

    List<String> names() {
        List<String> names = new ArrayList<>();
        for (String[] row : rows()) names.add(row[0]);
        return names;
    }

    /** The stored content of the only row named so. */
    JSONObject row(String systemName) throws Exception {
        JSONObject found = null;
        for (String[] row : rows()) {
            if (row[0].equals(systemName)) {
                // The lookup fails on a second row with the same name as well as on none, so tests
                // that use it rely on the name being unique.
                if (found != null) throw new AssertionError("two rows " + systemName);
                found = new JSONObject(row[1]);
            }
        }
        if (found == null) throw new AssertionError("no row " + systemName + " in " + names());
        return found;
    }

    /** The system events stored (the "event" field of app_system_event rows). */
    List<String> systemEvents() throws Exception {
        List<String> events = new ArrayList<>();
        for (String[] row : rows()) {
            if (row[0].equals("app_system_event")) events.add(new JSONObject(row[1]).getString("event"));
        }
        return events;
    }

    /** The stored app_system_event with this "event". */
    JSONObject systemEvent(String event) throws Exception {
        for (String[] row : rows()) {
            JSONObject e = new JSONObject(row[1]);
            if (row[0].equals("app_system_event") && e.getString("event").equals(event)) return e;
        }
        throw new AssertionError("no " + event + " in " + systemEvents());
    }

    static List<String> sorted(List<String> list) {
        // The list is copied so that sorting does not reorder the caller's list.
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }

    static SQLiteDatabase db() {
        return (SQLiteDatabase) get(null, DbHelper.DbSession.class, "db");
    }

    static String json(String systemName) {
        return "{\"systemName\":\"" + systemName + "\"}";
    }

    static Object get(Object target, Class<?> type, String name) {
        try {
            // getDeclaredField finds only fields declared on that exact class, which is why
            // callers pass the owning class, or handler.getClass() for the handler.
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            // The reflective failure is wrapped in an AssertionError, so callers of get need not
            // declare checked exceptions.
            throw new AssertionError(e);
        }
    }

    static void set(Object target, Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
