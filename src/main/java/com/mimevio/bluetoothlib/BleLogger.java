/*
 * Wraps android.util.Log so that every level can be silenced at once; each method forwards its
 * arguments unchanged while enable is true and does nothing otherwise.
 */
package com.mimevio.bluetoothlib;

import android.util.Log;

public class BleLogger {

    /**
     * Public, mutable and read on every call, so changing it affects the very next log call from
     * any thread or caller; logging starts on.
     */
    public static boolean enable = true;

    public static void v(String tag, String msg) {
        if (enable)
            Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (enable)
            Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (enable)
            Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (enable)
            Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (enable)
            Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (enable)
            Log.e(tag, msg,tr);
    }

    public static void wtf(String tag, String msg) {
        if (enable)
            Log.wtf(tag, msg);
    }

    public static void wtf(String tag, String msg, Throwable tr) {
        if (enable)
            Log.wtf(tag, msg,tr);
    }
}
