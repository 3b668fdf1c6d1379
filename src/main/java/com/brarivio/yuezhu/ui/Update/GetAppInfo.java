/*
 * Reads the version name of the running app's own package from the package manager.
 */
package com.brarivio.yuezhu.ui.Update;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用自身的信息
 */
public class GetAppInfo {

    /**
     * 当前版本名，取不到时为空串
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives an empty string, so callers have no checked exception to
            // handle.
            return "";
        }
    }
}
