/*
 * Exposes a uni-app JS method that gets the device position through the Baidu location SDK and
 * reports each fix to JS callbacks. getLocation rebuilds the location client through init, sets
 * the SDK coordinate type from the request's "type", stores the callbacks in static fields, and
 * starts the client. startLocation builds its options by reading that coordinate type back, so the
 * type must be set before the client starts. Fixes arrive on MyLocationListener, which sends each
 * one to the success or the fail callback depending on its location type. The map-status,
 * map-loaded and geocoder callbacks do nothing, and onActivityDestroy stops the current client.
 */
package com.jalnorio.dcbpositionmodule;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.quantity.VideoConfig;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniDestroyableModule;

public class DCBMKPositionModule extends UniDestroyableModule implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapLoadedCallback, OnGetGeoCoderResultListener {
    /**
     * Static, so every instance shares them: a later getLocation from any instance replaces the
     * callbacks that the listener reports to.
     */
    public static UniJSCallback jsCallbackFail;
    public static UniJSCallback jsCallbackSuccess;
    /**
     * Filled lazily by getContext, which also copies it into shared static activity fields.
     */
    public Activity mContext;
    /**
     * Holds the last requested type; the listener copies whatever value is current when a fix
     * arrives into the success result.
     */
    private String type = "";

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void destroy() {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }

    /**
     * A new client and a new listener are made on each getLocation, and only the latest pair is
     * kept here.
     */
    private LocationClient mLocationClient;
    private MyLocationListener mLocationListener;

    /**
     * New options are built on each start. The coordinate string comes from the SDK's current
     * coordinate type: GCJ02 gives "gcj02", and any other value gives "bd09ll". The scan span of
     * 30 * 1000 = 30000 ms asks for a repeating fix, so the listener can fire again about every 30
     * seconds until the client is stopped.
     */
    private LocationClientOption getLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        /**
         * 打开GPS
         */
        option.setOpenGps(true);
        /**
         * 开启地址请求
         */
        option.setIsNeedAddress(true);
        /**
         * 开启POI结果
         */
        option.setIsNeedLocationPoiList(true);
        /**
         * 开启新的逆地址解析
         */
        option.setNeedNewVersionRgc(true);
        /**
         * 设置坐标系
         */
        option.setCoorType(SDKInitializer.getCoordType() == CoordType.GCJ02 ? "gcj02" : "bd09ll");
        /**
         * 设置请求间隔
         */
        option.setScanSpan(30 * 1000);
        return option;
    }

    private void init() {
        try {
            // Failures are printed and swallowed, so client creation below still runs if SDK
            // initialization throws.
            SDKInitializer.initialize(((Activity) mUniSDKInstance.getContext()).getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called from every getLocation, so each call creates a new client and listener. The
        // previous one is stopped first, and onActivityDestroy stops the most recent one.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.stop();
        }
        // getContext supplies the cached activity, and its first successful call also sets the
        // shared static activity fields.
        mLocationClient = new LocationClient(this.getContext());
        mLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mLocationListener);
    }

    /**
     * Needs init to have run so that mLocationClient is not null. The options are set first, and a
     * client that is already running is stopped and started again so it begins with them.
     */
    private void startLocation() {
        mLocationClient.setLocOption(getLocationClientOption());

        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
            mLocationClient.start();
        } else {
            mLocationClient.start();
        }
    }

    public Activity getContext() {
        // Caches only when the uni instance's context is an Activity; otherwise it returns null
        // and tries again on the next call.
        if (mContext == null) {
            if (mUniSDKInstance.getContext() != null && mUniSDKInstance.getContext() instanceof Activity) {
                mContext = (Activity) mUniSDKInstance.getContext();
                BaseConstants.mainActivity = mContext;
                BaseConstants.mContext = mContext;

                VideoConfig.mainActivity = mContext;
            }
        }
        return mContext;
    }

    @UniJSMethod(uiThread = true)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void getLocation(JSONObject json, UniJSCallback success, UniJSCallback fail) {
        init();
        type = json.getString("type");
        // getString gives null when "type" is missing, and isEmpty accepts null. So a missing or
        // "" type selects BD09LL, "wgs84" selects BD09LL, and any other value, such as "gcj02",
        // selects GCJ02.
        if (TextUtils.isEmpty(type) || (!TextUtils.isEmpty(type) && type.equals("wgs84"))) {
            SDKInitializer.setCoordType(CoordType.BD09LL);
        } else {
            SDKInitializer.setCoordType(CoordType.GCJ02);
        }
        // Stored before startLocation so the first fix already finds these callbacks.
        DCBMKPositionModule.jsCallbackSuccess = success;
        DCBMKPositionModule.jsCallbackFail = fail;
        startLocation();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.stop();
        }
    }

    /**
     * An inner class, so each fix reads the outer instance's current type together with the static
     * callbacks.
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null fix is dropped without calling either callback.
            if (bdLocation == null) return;
            // Only GPS and network fixes count as success; every other location type goes to the
            // fail callback with its code.
            if (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                if (jsCallbackSuccess != null) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("type", type);
                        params.put("altitude", bdLocation.getAltitude());
                        params.put("longitude", bdLocation.getLongitude());
                        params.put("latitude", bdLocation.getLatitude());
                        params.put("errMsg", "getLocation:ok");
                        // Speed is always sent as null.
                        params.put("speed", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsCallbackSuccess.invoke(params);
                }
            } else {
                if (jsCallbackFail != null) {
                    JSONObject params = new JSONObject();
                    try {
                        // 505: key authentication failed
                        if (bdLocation.getLocType() == 505) {
                            params.put("msg", "定位鉴权失败");
                        } else {
                            // Any code other than 505 is passed through as the raw number.
                            params.put("msg", bdLocation.getLocType());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsCallbackFail.invoke(params);
                }
            }
        }
    }

}
