/*
 * Static device queries: the status bar height in pixels, read from the platform dimension
 * resource, whether the maker is Huawei, and the model string.
 */
package com.jalnorio.webkit.baselib.utils;

import android.content.Context;
import android.os.Build;

/**
 * 刘海屏相关
 */
public class AndroidLiuHaiUtils {
    /**
     * 状态栏（刘海）高度，取系统的 status_bar_height
     */
    public static int getNotchScreenHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the resource was not found, so the height falls back to 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static boolean isHUAWEI() {
        // The comparison ignores case, so "huawei" also matches.
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }
}
