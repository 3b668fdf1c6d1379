/*
 * Uses Gson to store a UserSingleton as one JSON entry in a private preferences file, and reads it
 * back.
 */
package com.brarivio.yuezhu.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarivio.yuezhu.UserSingleton;
import com.google.gson.Gson;

/**
 * 保存登录用户（JSON），重启后仍是登录状态；退出时 clear()。
 */
public class SPUtils {
    private static final String FILE_NAME = "yuezhu";
    private static final String KEY_USER = "user";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveUser(Context context, UserSingleton user) {
        // apply writes in the background, so this returns before the value reaches disk.
        sp(context).edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    /** 没有保存过用户时返回 null */
    public static UserSingleton getUser(Context context) {
        String json = sp(context).getString(KEY_USER, null);
        // Each read builds a new UserSingleton instance from the stored JSON.
        return json == null ? null : new Gson().fromJson(json, UserSingleton.class);
    }

    public static void clear(Context context) {
        // Removes every key in the file, not only the user entry.
        sp(context).edit().clear().apply();
    }
}
