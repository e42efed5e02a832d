/*
 * Each new instance replaces the static current one. fireOpenCallbackStatic sends {"status": true}
 * through that instance's openCallback with invokeAndKeepAlive, so the same callback can fire
 * again later.
 */
package com.jalnorio.dcqqshare;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * 地图组件：保存最近创建的实例及其打开回调，定位权限授予后可再次触发
 */
public class DCBMKPositionComponent {
    private static DCBMKPositionComponent sCurrent;
    public UniJSCallback openCallback;

    public DCBMKPositionComponent() {
        sCurrent = this;
    }

    public static void fireOpenCallbackStatic() {
        DCBMKPositionComponent current = sCurrent;
        // Does nothing when no instance has been built or its callback was never set.
        if (current != null && current.openCallback != null) {
            JSONObject result = new JSONObject();
            result.put("status", true);
            current.openCallback.invokeAndKeepAlive(result);
        }
    }
}
