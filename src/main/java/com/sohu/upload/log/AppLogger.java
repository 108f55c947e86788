/*
 * Sends each message to Android logcat and to FileLogger's daily file, but only while
 * LogConfig.DEBUG is true; otherwise every call does nothing. The one-argument overloads use the
 * fixed tag "APPLIST", and the file line is marked "i" or "e".
 */
package com.sohu.upload.log;

import android.util.Log;

import com.sohu.upload.consts.LogConfig;

public class AppLogger {

    public static void info(String msg) {
        if (LogConfig.DEBUG) {
            Log.i("APPLIST", msg);
            FileLogger.writeLog("i", "APPLIST", msg);
        }
    }

    public static void info(String tag, String msg) {
        if (LogConfig.DEBUG) {
            Log.i(tag, msg);
            FileLogger.writeLog("i", tag, msg);
        }
    }

    public static void error(String msg) {
        if (LogConfig.DEBUG) {
            Log.e("APPLIST", msg);
            FileLogger.writeLog("e", "APPLIST", msg);
        }
    }

    public static void error(String tag, String msg) {
        if (LogConfig.DEBUG) {
            Log.e(tag, msg);
            FileLogger.writeLog("e", tag, msg);
        }
    }

}
