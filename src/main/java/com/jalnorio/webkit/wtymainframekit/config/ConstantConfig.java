/*
 * Four mutable static strings; each starts as "" rather than null, so reads before any assignment
 * see an empty string.
 */
package com.jalnorio.webkit.wtymainframekit.config;

/**
 * 网页传给原生的主题配置
 */
public class ConstantConfig {
    public static String Setting_color = "";
    public static String THEMECOLOR_STRING = "";
    public static String NAVATTRIBUTE_COLOR_STRING = "";
    public static String APPCODE_STRING = "";
}
