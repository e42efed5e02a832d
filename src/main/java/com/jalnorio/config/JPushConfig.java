/*
 * Static holder for one UniJSCallback, shared process-wide and replaced by each assignment.
 */
package com.jalnorio.config;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * 推送消息交给 JS 的回调
 */
public class JPushConfig {
    public static UniJSCallback jPushAliasCallback;
}
