/*
 * Reads and writes strings in one private preferences file named by FILE_NAME, looked up from the
 * given context on each call.
 */
package com.jalnorio.webkit.wtymainframekit.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置存取，所有模块共用一个配置文件
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "jalnorio_config";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveStringData(Context context, String key, String value) {
        // apply() writes to disk in the background but updates the in-memory copy at once, so a
        // get that follows sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getStringData(Context context, String key, String defValue) {
        // Returns defValue when the key has never been saved.
        return getPreferences(context).getString(key, defValue);
    }
}
