/*
 * Thin wrappers over android.util.Log; the one-argument e uses the fixed tag "jalnorio", and the
 * other methods take the caller's tag.
 */
package com.jalnorio.webkit.wtymainframekit.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {
    private static final String TAG = "jalnorio";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
