package com.jalnorio.webkit.unimainframekit.utils;

/**
 * 与 wtymainframekit 的同名类读写同一个配置文件
 */
public class SharedPreferencesUtil extends com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil {
}
