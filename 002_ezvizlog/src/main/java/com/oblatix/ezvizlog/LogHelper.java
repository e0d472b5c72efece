/*
 * Writes the library's diagnostic messages under the tag "OblatixLog", sending each one either to
 * the xlog Log class or to android.util.Log. Two static flags decide this: nothing is written
 * unless log is true, and xlog picks the backend. Every method checks both flags at call time, so
 * changing them takes effect on the next call.
 */
package com.oblatix.ezvizlog;

import android.annotation.SuppressLint;

import com.tencent.mars.xlog.Log;

@SuppressLint("LogUse")
class LogHelper {
    private static final String TAG = "OblatixLog";
    /**
     * Off by default, so every method does nothing until this is set to true.
     */
    static boolean log = false;
    /**
     * True selects the xlog backend; false falls back to android.util.Log.
     */
    static boolean xlog = true;

    static void d(String msg) {
        if (log) {
            if (xlog) {
                Log.d(TAG, msg);
            } else {
                android.util.Log.d(TAG, msg);
            }
        }
    }

    static void e(String msg) {
        if (log) {
            if (xlog) {
                Log.e(TAG, msg);
            } else {
                android.util.Log.e(TAG, msg);
            }
        }
    }

    static void i(String msg) {
        if (log) {
            if (xlog) {
                Log.i(TAG, msg);
            } else {
                android.util.Log.i(TAG, msg);
            }
        }
    }

    static void v(String msg) {
        if (log) {
            if (xlog) {
                Log.v(TAG, msg);
            } else {
                android.util.Log.v(TAG, msg);
            }
        }
    }

    static void w(String msg) {
        if (log) {
            if (xlog) {
                Log.w(TAG, msg);
            } else {
                android.util.Log.w(TAG, msg);
            }
        }
    }

    static void d(String msg, Throwable e) {
        if (log) {
            if (xlog) {
                Log.d(TAG, msg, e);
            } else {
                android.util.Log.d(TAG, msg, e);
            }
        }
    }

    static void e(String msg, Throwable e) {
        if (log) {
            if (xlog) {
                Log.e(TAG, msg, e);
            } else {
                android.util.Log.e(TAG, msg, e);
            }
        }
    }

    static void w(String msg, Throwable e) {
        if (log) {
            if (xlog) {
                Log.w(TAG, msg, e);
            } else {
                android.util.Log.w(TAG, msg, e);
            }
        }
    }

    /**
     * Passes an empty message so only the throwable is written; LogCore uses this overload for
     * exceptions caught in its worker tasks.
     */
    static void w(Throwable e) {
        if (log) {
            if (xlog) {
                Log.w(TAG, "", e);
            } else {
                android.util.Log.w(TAG, "", e);
            }
        }
    }
}
