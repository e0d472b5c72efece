/*
 * Static entry point for the logging library: onCreate builds and starts a LogCore, and every
 * later call forwards to it. Calls to log, login, logout and group made before onCreate only write
 * an error log and drop the request. Getters return defaults ("", 0 or null) and setters are
 * ignored until then.
 */
package com.oblatix.ezvizlog;

import android.app.Application;
import android.content.Context;

import java.util.Map;

/**
 * 记录操作信息
 */
@SuppressWarnings("unused")
public final class OblatixLog {
    /**
     * Starts false until enable(true) is called.
     */
    static boolean enable;

    /**
     * 是否启用
     * @param b true启用
     */
    public static void enable(boolean b) {
        enable = b;
    }

    /**
     * 开启适用于Android的log
     *
     * @param b true开启
     */
    public static void log(boolean b) {
        // The one-argument form also turns xlog on.
        log(b, true);
    }

    public static void log(boolean b, boolean xLog) {
        LogHelper.log = b;
        LogHelper.xlog = xLog;
    }

    private static LogCore core;

    public static void onCreate(Application application, String device, LogOptions opt) {
        // Each call replaces the previous core reference with the one returned by LogCore.init and
        // starts it.
        core = LogCore.init(application, device, opt);
        core.start();
    }

    public static Context getContext() {
        return core != null ? core.getContext() : null;
    }

    public static int getClientType() {
        return core != null ? core.mOptions.clientType : 0;
    }

    /**
     * Ignored when onCreate has not run, so options set earlier are lost.
     */
    public static void setOptions(final LogOptions opt) {
        if (core != null) {
            core.setOptions(opt);
        }
    }

    public static LogOptions.Builder optionsBuilder() {
        // Starts from the live options when they exist, so a builder can change one setting and
        // keep the rest; otherwise it starts from defaults.
        if (core != null && core.mOptions != null) {
            return new LogOptions.Builder(core.mOptions);
        } else {
            return new LogOptions.Builder();
        }
    }

    /**
     * 设置日志服务器地址
     *
     * @param server 地址
     */
    public static void setLogServer(String server) {
        // Goes straight to HttpHelper, so unlike the other setters here it works even before
        // onCreate.
        HttpHelper.setLogServer(server);
    }

    /**
     * 登录
     *
     * @param userId    用户ID
     * @param sessionId 会话ID
     */
    public static void login(String userId, String sessionId) {
        if (core == null) {
            LogHelper.e("LogCore not init");
            return;
        }
        core.login(userId, sessionId);
    }

    /**
     * 登出
     */
    public static void logout() {
        if (core == null) {
            LogHelper.e("LogCore not init");
            return;
        }
        core.logout();
    }

    /**
     * 记录一条事件
     *
     * @param event   事件对象
     * @param logType 日志类型
     */
    public static void log(BaseEvent event, LogType logType) {
        if (core == null) {
            LogHelper.e("LogCore not init");
            return;
        }
        core.log(event, logType);
    }

    public static void log(BaseEvent event) {
        // Overloads without a LogType use LogType.NORMAL.
        log(event, LogType.NORMAL);
    }

    public static void log(String systemName, LogType logType) {
        // A bare name is wrapped in a BaseEvent that carries only that name.
        log(new BaseEvent(systemName), logType);
    }

    public static void log(String systemName) {
        log(new BaseEvent(systemName));
    }

    /**
     * 记录一组事件
     *
     * @param events 事件对象
     */
    public static void log(BaseEvent[] events) {
        if (core == null) {
            LogHelper.e("LogCore not init");
            return;
        }
        core.log(events);
    }

    public static void log(String[] events) {
        log(events, LogType.NORMAL);
    }

    /**
     * 记录一组事件
     *
     * @param events  事件JSON
     * @param logType 日志类型
     */
    public static void log(String[] events, LogType logType) {
        if (core == null) {
            LogHelper.e("LogCore not init");
            return;
        }
        core.log(events, logType);
    }

    /**
     * 记录一条自定义事件
     *
     * @param systemName 系统事件系统名
     * @param content    事件属性
     * @param logType    日志类型
     */
    public static void log(String systemName, Map<String, String> content, LogType logType) {
        if (core == null) {
            LogHelper.e("LogCore not init");
            return;
        }
        core.log(systemName, content, logType);
    }

    public static void log(String systemName, Map<String, String> content) {
        log(systemName, content, LogType.NORMAL);
    }

    /**
     * Passes the whole array to LogCore.group in a single call, unlike log(BaseEvent[]).
     */
    public static void group(BaseEvent[] events) {
        if (core == null) {
            LogHelper.e("LogCore not init");
            return;
        }
        core.group(events);
    }

    /**
     * @param events Json
     */
    public static void group(String[] events) {
        if (core == null) {
            LogHelper.e("LogCore not init");
            return;
        }
        core.group(events);
    }

    /**
     * 获取生命周期ID
     *
     * @return 生命周期ID
     */
    public static String getLifecycleId() {
        // Returns "" rather than null before onCreate.
        return core != null ? core.getLifecycleId() : "";
    }

    public static void setAppId(String appId) {
        if (core != null) {
            core.setAppId(appId);
        }
    }

    public static void setPubVersion(String pubVersion) {
        if (core != null) {
            core.setPubVersion(pubVersion);
        }
    }
}
