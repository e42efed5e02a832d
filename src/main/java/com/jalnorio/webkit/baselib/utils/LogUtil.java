package com.jalnorio.webkit.baselib.utils;

/**
 * 日志工具类，与 wtymainframekit 的同名类共用实现
 */
public class LogUtil extends com.jalnorio.webkit.wtymainframekit.utils.LogUtil {
}
