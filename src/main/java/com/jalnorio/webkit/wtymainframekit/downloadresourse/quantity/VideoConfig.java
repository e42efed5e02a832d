/*
 * mainActivity and packageName are null until some code assigns them; THEMECOLOR_STRING starts as
 * an empty string.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.quantity;

import android.app.Activity;

/**
 * 播放与下载共用的配置，其他模块的 VideoConfig 继承它，共用同一份静态值
 */
public class VideoConfig {
    public static Activity mainActivity;
    public static String packageName;
    public static String THEMECOLOR_STRING = "";
}
