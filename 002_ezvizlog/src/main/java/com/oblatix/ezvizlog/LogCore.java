/*
 * Collects analytics events from an Android app, stores them in a local database and uploads them
 * in batches. Activity lifecycle callbacks, a connectivity receiver and login/logout produce
 * system and page events, while callers pass events, raw JSON strings or name/parameter maps to
 * the log and group methods. Each call is filtered by reportability and a per-name report
 * interval, enriched with shared fields in insertCommonParams, and written on a worker pool;
 * INSTANT logs are sent at once and fall back to the database. CoreHandler runs a
 * self-rescheduling timer that reads the stored rows, submits them in one request and deletes them
 * on an accepted reply. start begins that timer and the receiver.
 */
package com.oblatix.ezvizlog;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LogCore implements Application.ActivityLifecycleCallbacks {
    private String mDeviceId;
    private String mUserId;
    private String mSessionId;
    /**
     * Random id created once per instance; insertCommonParams stamps it into events as "lid" when
     * they lack one.
     */
    private String mLifecycleId;
    private Executor mExecutor;
    private CoreHandler mHandler;
    private Context mContext;
    /**
     * Package-visible and read inside worker tasks when they run, so setOptions also affects
     * queued tasks that have not yet opened their database session.
     */
    LogOptions mOptions;
    /**
     * Stays empty until setAppId or setPubVersion is called. It is only written into events that
     * lack the key, and its value is read when the worker task runs.
     */
    private String appId = "";
    private String pubVersion = "";

    /**
     * Counts activities that are started but not yet stopped; its moves between 0 and 1 mark the
     * app coming to the foreground or going to the background.
     */
    private AtomicInteger mActivePageCount = new AtomicInteger();
    /**
     * Resume timestamps keyed by local class name, so two instances of one activity class share an
     * entry and the later resume replaces the earlier time.
     */
    private Map<String, Long> mPageResumedTime = new HashMap<>();

    static LogCore init(Application context, String deviceId, LogOptions options) {
        // The instance is created, and so registered for lifecycle callbacks, before HttpHelper
        // receives it.
        LogCore logCore = new LogCore(context, deviceId, options);
        HttpHelper.init(context, logCore);
        return logCore;
    }

    private LogCore(Application context, String deviceId, LogOptions options) {
        context.registerActivityLifecycleCallbacks(this);
        // Worker pool for writing events. Its size is the core count capped at 5, e.g. 8 cores
        // give 5 threads and 2 cores give 2.
        mExecutor = Executors.newFixedThreadPool(Math.min(5, Runtime.getRuntime().availableProcessors()));
        // The no-argument Handler constructor binds to the calling thread's looper, so the timer
        // messages are handled on that thread.
        mHandler = new CoreHandler(this);
        mContext = context;
        mOptions = options;
        mDeviceId = deviceId;
        mLifecycleId = UUID.randomUUID().toString();
    }

    public void start() {
        logSystem("app_startup");
        // Fires the first upload tick at once; CoreHandler then reschedules itself every
        // timerInterval.
        mHandler.sendEmptyMessage(0);
        registerReceiver();
        // Runs on the same pool as event writes; a failure in clearDirty is only logged, and
        // release still runs through the finally block.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DbHelper.DbSession session = new DbHelper.DbSession(mContext, mOptions.dbNamePrefix);
                    try {
                        session.clearDirty();
                    } finally {
                        session.release();
                    }
                } catch (Exception e) {
                    LogHelper.w(e);
                }
            }
        });
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.setPriority(1000);
        mContext.registerReceiver(new CoreReceiver(), filter);
    }

    void setOptions(LogOptions options) {
        mOptions = options;
    }

    String getLifecycleId() {
        return mLifecycleId;
    }

    Context getContext() {
        return mContext;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // getAndIncrement returns the old count, so only the move from 0 to 1 logs app_wakeup; a
        // second activity starting moves 1 to 2 and logs nothing.
        int count = mActivePageCount.getAndIncrement();
        if (count == 0) {
            logSystem("app_wakeup");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Event type 1 marks a resume and 2 a pause with stay time; both overloads skip pages
        // whose name contains EZReactBizActivity.
        logPageAction(activity.getLocalClassName(), 1);
        mPageResumedTime.put(activity.getLocalClassName(), System.currentTimeMillis());
        LogHelper.d("onActivityResumed " + activity.getLocalClassName() + ", size " + mPageResumedTime.size());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Long timestamp = mPageResumedTime.remove(activity.getLocalClassName());
        // A pause with no recorded resume for that class name logs nothing.
        if (timestamp == null) return;
        long stayTime = System.currentTimeMillis() - timestamp;
        LogHelper.d("onActivityPaused " + activity.getLocalClassName() + ", stayTime " + stayTime + ", size " + mPageResumedTime.size());
        // Clamped at zero so a wall clock set backwards between resume and pause cannot give a
        // negative stay time.
        logPageAction(activity.getLocalClassName(), 2, Math.max(stayTime, 0));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Only the drop to 0, when the last started activity stops, logs app_background.
        int count = mActivePageCount.decrementAndGet();
        if (count == 0) {
            logSystem("app_background");
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    void login(String userId, String sessionId) {
        // The ids are set before the event is logged, so user_login already carries the new user
        // and session.
        mUserId = userId;
        mSessionId = sessionId;
        logSystem("user_login");
    }

    void logout() {
        // Logged before the ids are cleared, so user_logout still carries the ending user and
        // session.
        logSystem("user_logout");
        mUserId = null;
        mSessionId = null;
    }

    void setAppId(String appId) {
        this.appId = appId;
    }

    void setPubVersion(String pubVersion) {
        this.pubVersion = pubVersion;
    }

    private void logSystem(String eventName) {
        // With isHC the event also carries the clientType from the options.
        if (mOptions.isHC) {
            log(new HCSystemEvent(mContext, mOptions.clientType, eventName, mDeviceId, mSessionId));
        } else {
            log(new SystemEvent(mContext, eventName, mDeviceId, mSessionId));
        }
    }

    private void logPageAction(String pageName, int eventType) {
        if (pageName != null && pageName.contains("EZReactBizActivity")) return;
        log(new PageActionEvent(pageName, eventType));
    }

    private void logPageAction(String pageName, int eventType, long stayTime) {
        if (pageName != null && pageName.contains("EZReactBizActivity")) return;
        log(new PageActionEvent(pageName, eventType, stayTime));
    }

    private void log(final BaseEvent event) {
        log(event, LogType.NORMAL);
    }

    void log(final BaseEvent event, final LogType logType) {
        // Disabled logging, a null event or a name the options mark as not reportable is dropped
        // on the calling thread before any work is queued.
        if (!OblatixLog.enable || event == null || !mOptions.reportable(event.getSystemName())) return;
        // The user is read now, on the caller's thread, so a later login or logout does not change
        // the user recorded for this event when the task runs.
        final String userId = mUserId;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DbHelper.DbSession session = new DbHelper.DbSession(mContext, mOptions.dbNamePrefix);
                    try {
                        // A CommonEvent is rate-checked at its own time and other events at the
                        // moment the task runs; a rejected event is neither sent nor stored.
                        if (!checkReportTime(session, event.getSystemName(), (event instanceof CommonEvent ? ((CommonEvent) event).getTime() : System.currentTimeMillis()))) {
                            return;
                        }

                        JSONObject json = insertCommonParams(event.toJson(), userId);
                        if (logType == LogType.INSTANT) {
                            try {
                                int retCode = HttpHelper.submit(Collections.singletonList(event.toJson()), event.getSystemName());
                                // 2xx, 400 and 403 count as delivered (e.g. 204 / 100 is 2), so
                                // the report time is updated and nothing is stored. Any other
                                // code, or an exception, falls through to the insert so the timer
                                // upload sends the event later.
                                if (retCode / 100 == 2 || retCode == 400 || retCode == 403) {
                                    session.updateLastReportTime(event.getSystemName(), System.currentTimeMillis());
                                    return;
                                }
                            } catch (Exception e) {
                                LogHelper.w(e);
                            }
                        }

                        // The row id returned by insert is written back to the event.
                        event.setId(session.insert(event.getSystemName(), json.toString()));
                        LogHelper.d("log > id=" + event.getId() + " | type=" + logType.name());
                    } finally {
                        session.release();
                    }
                } catch (Exception e) {
                    LogHelper.w(e);
                }
            }
        });
    }

    void log(final BaseEvent[] events) {
        if (!OblatixLog.enable || events == null) return;
        // One user id is captured for the whole batch at call time.
        final String userId = mUserId;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DbHelper.DbSession session = new DbHelper.DbSession(mContext, mOptions.dbNamePrefix);
                    try {
                        // All events go into one transaction that is committed once after the
                        // loop. Null, unreportable and rate-limited events are skipped without
                        // affecting the rest. This overload has no INSTANT path, so events are
                        // only stored.
                        session.beginTransaction();
                        for (BaseEvent event : events) {
                            if (event == null) continue;

                            if (!mOptions.reportable(event.getSystemName()) ||
                                    !checkReportTime(session, event.getSystemName(), (event instanceof CommonEvent ? ((CommonEvent) event).getTime() : System.currentTimeMillis()))) {
                                continue;
                            }

                            JSONObject json = insertCommonParams(event.toJson(), userId);
                            event.setId(session.insert(event.getSystemName(), json.toString()));
                            LogHelper.d("log > id=" + event.getId() + " | type= Multi");
                        }
                        session.commit();
                    } finally {
                        session.endTransaction();
                        session.release();
                    }
                } catch (Exception e) {
                    LogHelper.w(e);
                }
            }
        });
    }

    void log(final String[] eventJsons, final LogType logType) {
        if (!OblatixLog.enable || eventJsons == null) return;
        final String userId = mUserId;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DbHelper.DbSession session = new DbHelper.DbSession(mContext, mOptions.dbNamePrefix);
                    try {
                        session.beginTransaction();
                        for (String eventJson : eventJsons) {
                            LogHelper.d("log goto > json=" + eventJson);
                            if (TextUtils.isEmpty(eventJson)) continue;

                            // A string that is not JSON or has no systemName key throws here and
                            // leaves the loop before commit is reached; an empty systemName only
                            // skips that entry.
                            JSONObject json = new JSONObject(eventJson);
                            String systemName = json.getString("systemName");
                            if (TextUtils.isEmpty(systemName)) continue;

                            if (!mOptions.reportable(systemName)) continue;

                            // Raw JSON is rate-checked against the current time, because no event
                            // time is read from it.
                            if (!checkReportTime(session, systemName, System.currentTimeMillis())) {
                                continue;
                            }

                            json = insertCommonParams(json, userId);
                            String jsonStr = json.toString();
                            if (logType == LogType.INSTANT) {
                                try {
                                    int retCode = HttpHelper.submit(Collections.singletonList(jsonStr), systemName);
                                    // Same delivery codes as the single-event path; on success the
                                    // string is not stored and the loop moves on to the next
                                    // entry.
                                    if (retCode / 100 == 2 || retCode == 400 || retCode == 403) {
                                        session.updateLastReportTime(systemName, System.currentTimeMillis());
                                        continue;
                                    }
                                } catch (Exception e) {
                                    LogHelper.w(e);
                                }
                            }

                            long id = session.insert(systemName, jsonStr);
                            LogHelper.d("log > id=" + id + " | type= Multi");
                        }
                        session.commit();
                    } finally {
                        session.endTransaction();
                        session.release();
                    }
                } catch (Exception e) {
                    LogHelper.w(e);
                }
            }
        });
    }

    private JSONObject insertCommonParams(String json, String userId) throws JSONException {
        // Parses and then delegates, so invalid JSON throws JSONException to the caller.
        JSONObject jsonObject = new JSONObject(json);
        return insertCommonParams(jsonObject, userId);
    }

    /**
     * Fields the caller already set win over the defaults. Only g_uuid, g_db and g_patch are
     * always overwritten. userId is the user logged in when the event was logged.
     */
    private JSONObject insertCommonParams(JSONObject jsonObject, String userId) throws JSONException {
        jsonObject.put("g_uuid", UUID.randomUUID().toString());
        if (!jsonObject.has("lt")) {
            jsonObject.put("lt", System.currentTimeMillis());
        }
        if (TextUtils.isEmpty(jsonObject.optString("lid"))) {
            jsonObject.put("lid", mLifecycleId);
        }
        if (TextUtils.isEmpty(jsonObject.optString("uid"))) {
            // When logged out, userId is null, and org.json's put with a null value removes the
            // key, so "uid" is left out.
            jsonObject.put("uid", userId);
        }
        // optInt gives 0 when the key is missing or not numeric, so such values and any value of 0
        // or less are replaced by the global client type.
        if (jsonObject.optInt("clientType", 0) <= 0) {
            jsonObject.put("clientType", OblatixLog.getClientType());
        }
        if (!jsonObject.has("osVer")) {
            jsonObject.put("osVer", "Android " + Build.VERSION.RELEASE);
        }
        if (!jsonObject.has("clientVer")) {
            jsonObject.put("clientVer", Utils.getVersionName(OblatixLog.getContext()));
        }
        // For example, "login" becomes "iot_login", while "iot_login" is left alone. Rate checks
        // and database rows use the name as the caller gave it, while the stored JSON carries the
        // prefixed one.
        if (jsonObject.has("systemName") && !jsonObject.getString("systemName").startsWith("iot_")) {
            jsonObject.put("systemName", "iot_" + jsonObject.getString("systemName"));
        }
        if (!jsonObject.has("appId")) {
            jsonObject.put("appId", appId);
        }
        if (!jsonObject.has("appPublicVer")) {
            jsonObject.put("appPublicVer", pubVersion);
        }
        // An empty dbNamePrefix is reported as "main".
        jsonObject.put("g_db", TextUtils.isEmpty(mOptions.dbNamePrefix) ? "main" : mOptions.dbNamePrefix);
        jsonObject.put("g_patch", TextUtils.isEmpty(mOptions.patchVersion) ? "" : mOptions.patchVersion);
        return jsonObject;
    }

    void log(final String systemName, final Map<String, String> params, final LogType logType) {
        if (!OblatixLog.enable || TextUtils.isEmpty(systemName) || !mOptions.reportable(systemName)) return;
        final String userId = mUserId;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DbHelper.DbSession session = new DbHelper.DbSession(mContext, mOptions.dbNamePrefix);
                    try {
                        if (!checkReportTime(session, systemName, System.currentTimeMillis())) {
                            return;
                        }

                        // systemName is put first, so a "systemName" key in params replaces it;
                        // later params entries likewise replace earlier keys of the same name.
                        JSONObject json = new JSONObject();
                        json.put("systemName", systemName);
                        if (params != null) {
                            for (Map.Entry<String, String> entry : params.entrySet()) {
                                json.put(entry.getKey(), entry.getValue());
                            }
                        }
                        json = insertCommonParams(json, userId);
                        String jsonStr = json.toString();
                        if (logType == LogType.INSTANT) {
                            try {
                                int retCode = HttpHelper.submit(Collections.singletonList(jsonStr), systemName);
                                if (retCode / 100 == 2 || retCode == 400 || retCode == 403) {
                                    session.updateLastReportTime(systemName, System.currentTimeMillis());
                                    return;
                                }
                            } catch (Exception e) {
                                LogHelper.w(e);
                            }
                        }

                        long id = session.insert(systemName, jsonStr);
                        LogHelper.d("log > id=" + id + " | type=" + logType.name());
                    } finally {
                        session.release();
                    }
                } catch (Exception e) {
                    LogHelper.w(e);
                }
            }
        });
    }

    void group(final BaseEvent[] events) {
        if (!OblatixLog.enable || events == null) return;
        final String userId = mUserId;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DbHelper.DbSession session = new DbHelper.DbSession(mContext, mOptions.dbNamePrefix);
                    try {
                        session.beginTransaction();
                        List<String> jsons = new ArrayList<>();
                        // the whole group is dropped as soon as one event is missing or not reportable
                        for (BaseEvent event : events) {
                            if (event == null) return;

                            if (!mOptions.reportable(event.getSystemName()) ||
                                    !checkReportTime(session, event.getSystemName(), (event instanceof CommonEvent ? ((CommonEvent) event).getTime() : System.currentTimeMillis()))) {
                                return;
                            }

                            JSONObject json = insertCommonParams(event.toJson(), userId);
                            jsons.add(json.toString());
                        }
                        // Each member is kept as its enriched JSON string, and the combined result
                        // is stored as one row named "group". The upload handler parses that row's
                        // content as a JSONArray of strings, so toGroupJson must produce that
                        // shape. Nothing is committed when it returns null.
                        String group = Utils.toGroupJson(jsons);
                        if (group != null) {
                            long id = session.insert("group", group);
                            LogHelper.d("log > id=" + id + " | type= Group");
                            session.commit();
                        }
                    } finally {
                        session.endTransaction();
                        session.release();
                    }
                } catch (Exception e) {
                    LogHelper.w(e);
                }
            }
        });
    }

    void group(final String[] eventJsons) {
        if (!OblatixLog.enable || eventJsons == null) return;
        final String userId = mUserId;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DbHelper.DbSession session = new DbHelper.DbSession(mContext, mOptions.dbNamePrefix);
                    try {
                        session.beginTransaction();
                        List<String> jsons = new ArrayList<>();
                        for (String eventJson : eventJsons) {
                            LogHelper.d("group goto > json=" + eventJson);
                            // Unlike log(String[]), an empty string, empty systemName,
                            // unreportable or rate-limited entry ends the whole task, and since
                            // the insert comes after the loop, no part of the group is stored.
                            if (TextUtils.isEmpty(eventJson)) return;

                            JSONObject json = new JSONObject(eventJson);
                            // getString throws when the key is absent, which also ends the task
                            // before any insert.
                            String systemName = json.getString("systemName");
                            if (TextUtils.isEmpty(systemName)) return;
                            if (!mOptions.reportable(systemName)) return;
                            if (!checkReportTime(session, systemName, System.currentTimeMillis())) {
                                return;
                            }

                            json = insertCommonParams(json, userId);
                            jsons.add(json.toString());
                        }
                        String group = Utils.toGroupJson(jsons);
                        if (group != null) {
                            long id = session.insert("group", group);
                            LogHelper.d("log > id=" + id + " | type= Group");
                            session.commit();
                        }
                    } finally {
                        session.endTransaction();
                        session.release();
                    }
                } catch (Exception e) {
                    LogHelper.w(e);
                }
            }
        });
    }

    // With a positive report interval, only accept the event once that interval has passed since the last report
    private boolean checkReportTime(DbHelper.DbSession session, String systemName, long currentTime) {
        // Example: with an interval of 60000 and a last report at 1000, a time of 61000 gives a
        // difference of 60000, which is not greater, so the event is rejected; 61001 is accepted.
        long interval = mOptions.getReportInterval(systemName);
        if (interval > 0) {
            long lastReportTime = session.selectLastReportTime(systemName);
            return (currentTime - lastReportTime) > interval;
        }

        return true;
    }

    private class CoreReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                logSystem("net_switch");
            }
        }
    }

    /**
     * Static class with an explicit LogCore reference. Its own single-thread executor means at
     * most one upload runs at a time, separate from the event pool.
     */
    private static class CoreHandler extends Handler {
        private LogCore logCore;
        private Executor mExecutor;

        private CoreHandler(LogCore logCore) {
            this.logCore = logCore;
            mExecutor = Executors.newSingleThreadExecutor();
        }

        @Override
        public void handleMessage(Message msg) {
            // When logging is disabled no upload is queued, but the reschedule at the end still
            // runs, so the timer keeps ticking and uploads resume once logging is enabled.
            if (OblatixLog.enable) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Without a network the rows stay in the database for a later tick.
                        if (!Utils.isNetworkAvailable(logCore.mContext)) {
                            return;
                        }

                        try {
                            DbHelper.DbSession session = new DbHelper.DbSession(logCore.mContext, logCore.mOptions.dbNamePrefix);
                            try {
                                List<DbHelper.EventModel> events = session.selectAll();
                                if (events.size() > 0) {
                                    List<String> jsons = new ArrayList<>();
                                    for (Iterator<DbHelper.EventModel> it = events.listIterator(); it.hasNext(); ) {
                                        DbHelper.EventModel event = it.next();
                                        // Rows named "group" are expanded back into their member
                                        // strings, so the server receives one flat list of events.
                                        if ("group".equals(event.systemName)) {
                                            JSONArray json = new JSONArray(event.content);
                                            for (int i = 0; i < json.length(); i++) {
                                                jsons.add(json.getString(i));
                                            }
                                            continue;
                                        }
                                        jsons.add(event.content);
                                    }
                                    // One request carries every row read, with group members
                                    // included.
                                    int retCode = HttpHelper.submit(jsons);
                                    // 400 and 403 count as handled; 503 postpones the next upload by five minutes
                                    if (retCode / 100 != 2) {
                                        switch (retCode) {
                                            case 400:
                                            case 403:
                                                break;
                                            case 503:
                                                // Clearing pending messages cancels any queued tick,
                                                // including the regular one normally posted at the
                                                // end of handleMessage. Only the tick 300 × 1000 ms
                                                // (five minutes) later remains.
                                                removeCallbacksAndMessages(null);
                                                sendEmptyMessageDelayed(0, 300 * 1000);
                                                return;
                                            default:
                                                // Any other non-2xx code, e.g. 500, keeps the rows
                                                // so the next tick retries them.
                                                return;
                                        }
                                    }
                                    // Reached only on 2xx, 400 or 403; the list read above is what
                                    // gets passed for deletion.
                                    session.delete(events);
                                }
                            } finally {
                                session.release();
                            }
                        } catch (Exception e) {
                            LogHelper.w(e);
                        }
                    }
                });
            }
            // Runs on every message whether or not logging is enabled; timerInterval sets the gap
            // between ticks.
            sendEmptyMessageDelayed(0, logCore.mOptions.timerInterval);
        }
    }
}
