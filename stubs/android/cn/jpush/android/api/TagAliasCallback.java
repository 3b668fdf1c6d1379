package cn.jpush.android.api;

import java.util.Set;

/** Stand-in for the JPush callback, which no registry serves: told the result code (0 = success). */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
