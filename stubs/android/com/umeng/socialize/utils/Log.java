package com.umeng.socialize.utils;

/** Stand-in for the Umeng share SDK (a share service needing sign-in, which no registry serves): logs through android.util.Log. */
public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
