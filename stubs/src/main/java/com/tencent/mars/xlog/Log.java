/*
 * Stand-in for Tencent Mars xlog's Log, which is not served: a small working logger with only the
 * forms that the log library calls. Each line goes to standard error with its level and tag.
 */
package com.tencent.mars.xlog;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class Log {

    private Log() {
    }

    public static void v(String tag, String msg) {
        write("V", tag, msg, null);
    }

    public static void d(String tag, String msg) {
        write("D", tag, msg, null);
    }

    public static void i(String tag, String msg) {
        write("I", tag, msg, null);
    }

    public static void w(String tag, String msg) {
        write("W", tag, msg, null);
    }

    public static void e(String tag, String msg) {
        write("E", tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        write("D", tag, msg, tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        write("W", tag, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        write("E", tag, msg, tr);
    }

    private static void write(String level, String tag, String msg, Throwable tr) {
        StringBuilder line = new StringBuilder(level).append('/').append(tag).append(": ").append(msg);
        if (tr != null) {
            StringWriter trace = new StringWriter();
            tr.printStackTrace(new PrintWriter(trace));
            line.append('\n').append(trace);
        }
        System.err.println(line);
    }
}
