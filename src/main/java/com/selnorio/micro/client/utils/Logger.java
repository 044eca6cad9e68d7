/*
 * Thin wrappers over android.util.Log, each with a fixed priority; debug and log both write at
 * debug level.
 */
package com.selnorio.micro.client.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class Logger {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
