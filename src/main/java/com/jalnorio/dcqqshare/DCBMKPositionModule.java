/*
 * Bridges the Baidu location and geocoding SDK to uni-app JavaScript. initMapSDK records privacy
 * consent, initializes the SDK, creates the GeoCoder and asks for any missing location
 * permissions. getLocation then starts a LocationClient whose listener sends a fix to the static
 * jsCallbackSuccess, and getNameFromCoords sends a reverse-geocode request whose answer arrives in
 * onGetReverseGeoCodeResult. Permission denials are counted in SharedPreferences, and after enough
 * denials a dialog points the user to the app settings page. getContext must have run, as it does
 * inside initMapSDK, before getLocation, because getLocation reads BaseConstants.mainActivity,
 * which getContext fills.
 */
package com.jalnorio.dcqqshare;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.unimainframekit.downloadresourse.quantity.VideoConfig;
import com.jalnorio.webkit.unimainframekit.utils.ToastUtils;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniDestroyableModule;

import java.util.ArrayList;
import java.util.List;

public class DCBMKPositionModule extends UniDestroyableModule implements OnGetGeoCoderResultListener {
    /**
     * Host Activity, set lazily by getContext and then reused.
     */
    public Activity mContext;
    /**
     * Static, so every instance of this module shares one pending location callback; the
     * permission flow and the listener both read it, and it is set to null after a failure report
     * so that report fires only once.
     */
    public static UniJSCallback jsCallbackSuccess;
    /**
     * Static callback for reverse-geocode results; each getNameFromCoords call replaces it.
     */
    public static UniJSCallback jsCallbackReverse;
    private MyLocationListener mLocationListener;
    private LocationClient mLocationClient;
    /**
     * Latitude and longitude of the last fix the listener accepted.
     */
    double lat;
    double lon;
    private String type = "";
    //创建GeoCoder实例对象
    private GeoCoder mGeoCoder = null;
    /**
     * Consent flag; initMapSDK does its work only while this is true, and setAgreePrivacy can turn
     * it off.
     */
    boolean agree = true;

    // 地图定位相关
    private boolean isFirstLoc = true;
    // 权限相关
    private static final int REQUEST_CODE_LOCATION = 100;
    private static final int REQUEST_CODE_BACKGROUND_LOCATION = 101;
    /**
     * Preferences file that keeps the denial counter, so the count survives app restarts.
     */
    private static final String PREFS_NAME = "LocationPermissionPrefs";
    private static final String KEY_PERMISSION_DENIED_COUNT = "permission_denied_count";
    /**
     * Once the stored denial count reaches this value, shouldShowSettingsDialog returns true
     * without checking the rationale flags.
     */
    private static final int MAX_PERMISSION_DENIED_COUNT = 2;

    
    /**
     * Builds the client options for one request in bd09ll coordinates with GPS enabled. Only
     * "100m" and "10m" select high-accuracy mode, and any other string selects fuzzy mode; for
     * example, "1km" gives Fuzzy_Locating.
     */
    private LocationClientOption getLocationClientOption(String accuracy) {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        // Once-location is set, so the client aims at a single fix and the 1000 ms scan span does
        // not drive repeated reporting here.
        option.setOnceLocation(true);

        // 根据精度设置定位模式
        if (accuracy.equals("100m") || accuracy.equals("10m")) {
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        } else {
            // 默认使用模糊定位
            option.setLocationMode(LocationClientOption.LocationMode.Fuzzy_Locating);
        }

        return option;
    }
    
    /**
     * 获取权限拒绝次数
     */
    private int getPermissionDeniedCount() {
        // With no Activity there are no preferences to read, so the count is treated as zero.
        Activity context = getContext();
        if (context == null) return 0;
        
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        return prefs.getInt(KEY_PERMISSION_DENIED_COUNT, 0);
    }
    
    /**
     * 增加权限拒绝次数
     */
    private void incrementPermissionDeniedCount() {
        Activity context = getContext();
        if (context == null) return;
        
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        // Read-modify-write: the current value is read, raised by one and written back
        // asynchronously with apply.
        int count = prefs.getInt(KEY_PERMISSION_DENIED_COUNT, 0);
        count++;
        
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_PERMISSION_DENIED_COUNT, count);
        editor.apply();
    }
    
    /**
     * 重置权限拒绝次数（当用户授予权限时调用）
     */
    private void resetPermissionDeniedCount() {
        Activity context = getContext();
        if (context == null) return;
        
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Writes zero explicitly instead of removing the key; getPermissionDeniedCount reads zero
        // either way.
        editor.putInt(KEY_PERMISSION_DENIED_COUNT, 0);
        editor.apply();
    }
    
    /**
     * 检查是否应该显示权限设置对话框
     */
    private boolean shouldShowSettingsDialog() {
        // Runtime permissions only exist from API 23, so older devices never get the dialog.
        Activity context = getContext();
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        
        // 检查用户是否拒绝次数已达到2次
        int deniedCount = getPermissionDeniedCount();
        // With MAX_PERMISSION_DENIED_COUNT at 2, the second recorded denial (count 2) is enough to
        // return true.
        if (deniedCount >= MAX_PERMISSION_DENIED_COUNT) {
            return true;
        }
        
        // 检查是否所有权限都被永久拒绝
        boolean hasFineRationale = context.shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION);
        boolean hasCoarseRationale = context.shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        
        boolean hasFinePermission = context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) 
                == PackageManager.PERMISSION_GRANTED;
        boolean hasCoarsePermission = context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) 
                == PackageManager.PERMISSION_GRANTED;
        
        // 如果返回false且没有权限，说明被永久拒绝
        return !hasFineRationale && !hasCoarseRationale && (!hasFinePermission || !hasCoarsePermission);
    }
    
    /**
     * 显示权限设置对话框
     */
    private void showPermissionSettingsDialog() {
        // Shows a non-cancelable dialog, so the user has to pick one of its two buttons.
        Activity context = getContext();
        if (context == null) return;
        
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("需要定位权限");
        builder.setMessage("应用需要定位权限才能正常使用定位功能。请在设置中手动开启定位权限。");
        builder.setPositiveButton("去设置", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                // Only opens settings; the pending JS callback stays set and is not called from
                // this button.
                openAppSettings();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
                // 调用失败回调
                if (jsCallbackSuccess != null) {
                    JSONObject result = new JSONObject();
                    result.put("status", false);
                    result.put("error", "定位权限被拒绝，用户取消前往设置");
                    jsCallbackSuccess.invoke(result);
                    // Cleared so a later denial or fix does not report to the same JS call twice.
                    jsCallbackSuccess = null;
                }
            }
        });
        builder.setCancelable(false);
        builder.show();
    }
    
    /**
     * 打开应用设置页面
     */
    private void openAppSettings() {
        Activity context = getContext();
        if (context == null) return;
        
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A "package" URI with this app's package name makes the settings intent open this
            // app's own details page.
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to start the settings Activity is shown as a short toast and not passed
            // to JS.
            ToastUtils.showShort("无法打开设置页面");
        }
    }
    
    /**
     * 申请定位权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestLocationPermissions() {
        // Asks only for the permissions that are still missing. When both are already granted, no
        // request is made and onRequestPermissionsResult is not triggered by this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Activity context = getContext();
            if (context == null) return;
            
            List<String> permissions = new ArrayList<>();
            
            // 检查精确定位权限
            if (context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
            }
            
            // 检查大概位置权限
            if (context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            
            if (permissions.size() > 0) {
                // The answer comes back to onRequestPermissionsResult under REQUEST_CODE_LOCATION.
                context.requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE_LOCATION);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @UniJSMethod(uiThread = true)
    public void trans(JSONObject data, UniJSCallback callback) {

    }

    /**
     * Caches the uni-app instance's context only when it is an Activity, and publishes it to the
     * shared static holders that getLocation and setAgreePrivacy read. If the context is not an
     * Activity, this returns null and the static holders stay as they were.
     */
    public Activity getContext() {
        if (mContext == null
                && mUniSDKInstance.getContext() != null
                && mUniSDKInstance.getContext() instanceof Activity) {
            mContext = (Activity) mUniSDKInstance.getContext();
            BaseConstants.mainActivity = mContext;
            BaseConstants.mContext = mContext;
            VideoConfig.mainActivity = mContext;
        }
        return mContext;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @UniJSMethod(uiThread = true)
    public void configManager(JSONObject data) {
        String coordinateType = data.getString("coordinateType"); // 坐标系类型
        String accuracy = data.getString("accuracy"); // 精度
        int locationTimeout = data.getIntValue("locationTimeout"); // 超时时间
    }

    

    /**
     * 获取位置信息
     */
    @UniJSMethod(uiThread = true)
    public void getLocation(JSONObject data, UniJSCallback callback) {
        // Stored before setup so the listener and the permission flow can report to this call
        // later.
        jsCallbackSuccess = callback;
        
        // 尝试初始化定位客户端
        try {
            // Privacy consent is always set to true here before a client is built, whatever value
            // setAgreePrivacy stored.
            LocationClient.setAgreePrivacy(true);
            if (mLocationClient == null) {
                // The client is created once and reused. If BaseConstants.mainActivity is still
                // null, the resulting exception is caught below and reported to JS as an
                // initialization failure.
                mLocationClient = new LocationClient(BaseConstants.mainActivity.getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                JSONObject result = new JSONObject();
                result.put("status", false);
                result.put("error", "初始化定位客户端失败: " + e.getMessage());
                callback.invoke(result);
            }
            return;
        }

        // A new listener is created and registered on every call.
        mLocationListener = new MyLocationListener();
        try {
            mLocationClient.registerLocationListener(mLocationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // 获取精度参数，默认为100m
            String accuracy = "100m";
            // With null data, for example when called from the permission result, the default
            // "100m" is kept, which selects high-accuracy mode.
            if (data != null) {
                accuracy = data.getString("accuracy");
            }
            mLocationClient.setLocOption(getLocationClientOption(accuracy));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A running client is stopped and restarted so the new options take effect; otherwise it
        // is simply started.
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
            mLocationClient.start();
        } else {
            mLocationClient.start();
        }
    }

    //根据经纬度获取城市等其他信息
    @UniJSMethod(uiThread = true)
    public void getNameFromCoords(JSONObject data, UniJSCallback callback) {
        // Depends on mGeoCoder, which only initMapSDK creates, so initMapSDK must have run first.
        // Missing "lat" or "lon" keys read as 0.0.
        jsCallbackReverse = callback;
        double lat = data.getDoubleValue("lat");
        double lon = data.getDoubleValue("lon");
        LatLng coords = new LatLng(lat, lon);
        //创建ReverseGeoCodeOption对象
        ReverseGeoCodeOption option = new ReverseGeoCodeOption()
                //设置经纬度
                .location(coords)
                .radius(1000)
                //通过newVersion(1)设置新版本
                .newVersion(1);
        //调用反向地址编码方法
        mGeoCoder.reverseGeoCode(option);
    }

    /**
     * 单次定位
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @UniJSMethod(uiThread = true)
    public void singleLocation(JSONObject data, UniJSCallback callback) {
        boolean reGeocode = data.getBoolean("reGeocode");
    }


    /**
     * 开始连续定位
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @UniJSMethod(uiThread = true)
    public void start(JSONObject data, UniJSCallback callback) {
        boolean locatingWithReGeocode = data.getBoolean("locatingWithReGeocode"); // 是否需要返回逆地理编码数据
        boolean enableLocInForeground = data.getBoolean("enableLocInForeground");
        JSONObject notification = data.getJSONObject("notification");
        int id = notification.getIntValue("id"); //通知栏下发服务 int
        String contentTitle = notification.getString("contentTitle ");// string 通知栏内容标题
        String contentText = notification.getString("contentText");// string 通知栏内容文本
    }

    /**
     * 获取GPS是否开启
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @UniJSMethod(uiThread = true)
    public void isGPSEnable(UniJSCallback callback) {

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void destroy() {
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @UniJSMethod(uiThread = true)
    public void setAgreePrivacy(JSONObject data) {
        // Stored locally so initMapSDK can honor it, and also passed straight on to the map SDK.
        boolean agree = data.getBoolean("agree");
        this.agree = agree;
        SDKInitializer.setAgreePrivacy(BaseConstants.mainActivity.getApplicationContext(), agree);
    }

    /**
     * 初始化 地图SDK
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("NewApi")
    @UniJSMethod(uiThread = true)
    public void initMapSDK(final UniJSCallback callback) {
        // When agree is false, nothing happens and the callback is never invoked.
        if(agree){
            try {
                // Consent must be set before initialize, so it is repeated here.
                SDKInitializer.setAgreePrivacy(BaseConstants.mainActivity.getApplicationContext(), true);
                //SDK初始化
                SDKInitializer.initialize(BaseConstants.mainActivity.getApplicationContext());
                //初始化GeoCoder实例
                mGeoCoder = GeoCoder.newInstance();
                //绑定监听事件
                mGeoCoder.setOnGetGeoCodeResultListener(this);
                // 初始化android 6.0+权限管理
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Activity context = getContext();
                    if(context!=null) {
                        boolean hasFinePermission = context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED;
                        boolean hasCoarsePermission = context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED;
                        
                        // A request is made when either permission is missing, and
                        // requestLocationPermissions then asks only for the missing one or ones.
                        if (!hasFinePermission || !hasCoarsePermission) {
                            requestLocationPermissions();
                        }
                    }
                }
                // Success is reported right away, without waiting for the user's permission
                // answer.
                JSONObject result = new JSONObject();
                result.put("status", true);
                // invokeAndKeepAlive keeps the JS callback usable for further calls, unlike
                // invoke.
                callback.invokeAndKeepAlive(result);
            } catch (Exception e) {
                e.printStackTrace();
                JSONObject result = new JSONObject();
                result.put("status", false);
                result.put("error", e.getMessage());
                callback.invokeAndKeepAlive(result);
            }
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
    }

    @Override
    public void onActivityDestroy() {
        // Both SDK objects are released before the base class tears down; each may be null if
        // getLocation or initMapSDK never ran.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
        super.onActivityDestroy();
    }

    /**
     * 正向地理编码（将地址描述转换为地理坐标）
     *
     * @param geoCodeResult
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * 反地理编码（根据地理坐标获取地址描述）
     *
     * @param reverseGeoCodeResult
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // Unpacks the reverse-geocode result into flat values. Only the values put into param
        // below reach JS, under the keys shown there.
        String address = reverseGeoCodeResult.getAddress();
        int adCode = reverseGeoCodeResult.getAdcode();
        String cityStr = reverseGeoCodeResult.getAddressDetail().city;//获取城市
        int cityCode = reverseGeoCodeResult.getCityCode();
        String countryCode = reverseGeoCodeResult.getAddressDetail().countryCodeIso;
        String countryCode2 = reverseGeoCodeResult.getAddressDetail().countryCodeIso2;
        String countryName = reverseGeoCodeResult.getAddressDetail().countryName;
        String district = reverseGeoCodeResult.getAddressDetail().district; // 区名称
        String province = reverseGeoCodeResult.getAddressDetail().province;// 省
        String streetName = reverseGeoCodeResult.getAddressDetail().street;// 街道
        String streetNumber = reverseGeoCodeResult.getAddressDetail().streetNumber;// 门牌号
        String town = reverseGeoCodeResult.getAddressDetail().town;// 乡，镇，村级行政区名称

        String townCode = reverseGeoCodeResult.getAddressDetail().townCode;// 村级行政区划
        int cityLevel = reverseGeoCodeResult.getAddressDetail().cityLevel;// 城市级别

        String business = reverseGeoCodeResult.getBusinessCircle();// 获得商圈名称
        String describe = reverseGeoCodeResult.getSematicDescription();// 获得当前位置描述
        double longitude = reverseGeoCodeResult.getLocation().longitude;// 获取经度坐标
        double latitude = reverseGeoCodeResult.getLocation().latitude;// 获取纬度坐标

        List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();// 获取周边感兴趣地理位置列表
        // With no registered callback, the result is dropped.
        if (jsCallbackReverse != null) {
            JSONObject param = new JSONObject();
            param.put("status", true);
            param.put("province", province);
            param.put("district", district);
            param.put("streetName", streetName);
            param.put("streetNumber", streetNumber);
            // JS gets the country name under "country" and the ISO code under "countryCode".
            param.put("country", countryName);
            param.put("countryCode", countryCode);
            param.put("adCode", adCode);
            param.put("businessCircle", business);
            param.put("sematicDescription", describe);
            param.put("cityCode", cityCode);
            param.put("city", cityStr);
            param.put("lon", longitude);
            param.put("lat", latitude);
            param.put("address", address);
            param.put("poiList", poiList);
            // Kept alive so the same JS callback can take later lookups until the next
            // getNameFromCoords replaces it.
            jsCallbackReverse.invokeAndKeepAlive(param);
        }
    }

    /**
     * 实现定位回调监听
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null and failed fixes are dropped without telling JS.
            if (location == null) {
                return;
            }
            // Only GPS and network fix types are forwarded; any other type, such as a cached or
            // offline fix, is ignored and the JS call gets no answer.
            if (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                // The static field is copied to a local first, so a concurrent reset does not
                // cause a null call between the check and invoke.
                UniJSCallback callback = jsCallbackSuccess;
                if (callback != null) {
                    JSONObject result = new JSONObject();
                    try {
                        // The outer module's last-known coordinates are updated only when a JS
                        // callback is waiting.
                        DCBMKPositionModule.this.lon = location.getLongitude();
                        DCBMKPositionModule.this.lat = location.getLatitude();
                        result.put("lon", location.getLongitude());
                        result.put("lat", location.getLatitude());
                        result.put("timestamp", location.getTimeStamp()); // 时间戳
                        result.put("locationType", location.getLocType()); // 定位类型 如161 网络定位结果 61 GPS定位结果
                        result.put("status", true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 调用回调方法传递结果
                    callback.invoke(result);
                }
            }
        }
    }
    
    /**
     * 权限申请结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        if (requestCode == REQUEST_CODE_LOCATION) {
            // allGranted starts false and becomes true only after every entry has passed. One
            // denied entry breaks the loop with false, and an empty result array also stays false.
            // Example: [GRANTED, DENIED] gives false.
            boolean allGranted = false;
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                    allGranted = true;
                }
            }
            
            if (allGranted) {
                // 权限已授予，重置拒绝次数
                resetPermissionDeniedCount();
                ToastUtils.showShort("定位权限已授予，请重新点击校准定位按钮进行定位");
                
                // 如果地图已经创建，重新触发校准功能
                if (BmapConfig.mMapView != null) {
                    // When a map view exists, its component's open callback is fired again as
                    // well.
                    DCBMKPositionComponent.fireOpenCallbackStatic();
                }
                
                // 如果有回调函数，重新获取位置
                if (jsCallbackSuccess != null) {
                    // Retries the pending request with null data, so the default "100m" (high
                    // accuracy) is used.
                    getLocation(null, jsCallbackSuccess);
                }
            } else {
                // 权限被拒绝，增加拒绝次数
                incrementPermissionDeniedCount();
                
                // 检查是否应该显示设置对话框
                if (getContext() != null && shouldShowSettingsDialog()) {
                    // The dialog's cancel button then sends the failure, so the plain failure
                    // branch below is skipped.
                    showPermissionSettingsDialog();
                } else {
                    // 调用失败回调
                    if (jsCallbackSuccess != null) {
                        JSONObject result = new JSONObject();
                        result.put("status", false);
                        result.put("error", "定位权限被拒绝");
                        jsCallbackSuccess.invoke(result);
                        // Cleared so this denial is reported to JS only once.
                        jsCallbackSuccess = null;
                    }
                }
            }
        }
    }
}
