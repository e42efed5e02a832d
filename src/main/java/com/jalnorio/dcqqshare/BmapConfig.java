/*
 * Static holder for one Baidu MapView; it stays null until some code assigns it.
 */
package com.jalnorio.dcqqshare;

import com.baidu.mapapi.map.MapView;

/**
 * 当前地图视图，地图组件创建后设置
 */
public class BmapConfig {
    public static MapView mMapView;
}
