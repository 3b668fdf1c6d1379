/*
 * Writes debug lines under the yuezhu tag, each prefixed with the caller's class and method.
 */
package com.brarivio.yuezhu.util;

import android.util.Log;

/**
 * 调试日志，带上调用处的类名和方法名。
 */
public class Logger {
    public static void d() {
        log("");
    }

    public static void d(String msg) {
        log(msg);
    }

    private static void log(String msg) {
        // Index 2 skips log and the d overload and lands on the method that called d.
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        Log.d("yuezhu", caller.getClassName() + "." + caller.getMethodName() + " " + msg);
    }
}
