/*
 * Robolectric tests for the two location modules exposed to uni-app pages, one in
 * dcbpositionmodule and one in dcqqshare. Each test builds a PandoraEntry host, attaches a module
 * to it through an AbsSDKInstance, and drives it with shadowed permissions and simulated
 * LocationManager fixes. Assertions read the JSONObject payloads that recording callbacks receive.
 * Together the tests pin down coordinate type choice, success and failure payloads, privacy
 * consent, reverse geocoding, and the denial counter kept in the LocationPermissionPrefs
 * preferences.
 */
package com.jalnorio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;

import io.dcloud.PandoraEntry;
import io.dcloud.feature.uniapp.AbsSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniDestroyableModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationModulesTest {
    /**
     * Records every payload, whether sent once or kept alive; each payload is cast to JSONObject,
     * so any other type fails the test with ClassCastException.
     */
    static class Recorder implements UniJSCallback {
        final List<JSONObject> got = new ArrayList<>();

        public void invoke(Object data) {
            got.add((JSONObject) data);
        }

        public void invokeAndKeepAlive(Object data) {
            got.add((JSONObject) data);
        }
    }

    private PandoraEntry host;
    private LocationManager locationManager;

    @Before
    public void setUp() {
        // A fresh host activity for every test, run to the resumed state.
        host = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        locationManager = host.getSystemService(LocationManager.class);
    }

    /**
     * Attaches an AbsSDKInstance wrapping the host so the module has an activity to work against,
     * then returns the same module so the call can wrap the constructor.
     */
    private <T extends UniDestroyableModule> T module(T module) {
        module.mUniSDKInstance = new AbsSDKInstance(host);
        return module;
    }

    /**
     * Hands one provider's fix to the shadow LocationManager, which records it as that provider's
     * last known location and notifies listeners.
     */
    private void fix(String provider, double lat, double lon) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lon);
        shadowOf(locationManager).simulateLocation(location);
    }

    /**
     * Grants both fine and coarse location to the application, so permission checks pass from then
     * on.
     */
    private void grant() {
        shadowOf(host.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static void idle() {
        // Runs every task already due on the main looper, which delivers callbacks the modules
        // have posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bdGetLocationChoosesCoordTypeAndAnswersSuccessOrFail() {
        grant();
        com.jalnorio.dcbpositionmodule.DCBMKPositionModule m = module(new com.jalnorio.dcbpositionmodule.DCBMKPositionModule());
        Recorder success = new Recorder();
        Recorder fail = new Recorder();
        // Permission is granted but no fix exists yet, so this request must end in the fail
        // callback.
        m.getLocation(new JSONObject(), success, fail);
        // The coordinate type is applied to the SDK as soon as the call is made; with no type
        // given it is BD09LL.
        assertEquals(CoordType.BD09LL, SDKInitializer.getCoordType());
        idle();
        // With no fix, the fail callback gets msg 62 and the success callback gets nothing.
        assertEquals(62, fail.got.get(0).get("msg"));
        assertTrue(success.got.isEmpty());

        fix(LocationManager.NETWORK_PROVIDER, 30.5, 114.3);
        JSONObject json = new JSONObject();
        json.put("type", "gcj02");
        m.getLocation(json, success, fail);
        // Passing type gcj02 switches the SDK to GCJ02.
        assertEquals(CoordType.GCJ02, SDKInitializer.getCoordType());
        idle();
        // The success payload carries the requested type back along with the simulated
        // coordinates, unchanged.
        JSONObject payload = success.got.get(0);
        assertEquals("getLocation:ok", payload.get("errMsg"));
        assertEquals("gcj02", payload.get("type"));
        assertEquals(30.5, payload.getDoubleValue("latitude"), 0);
        assertEquals(114.3, payload.getDoubleValue("longitude"), 0);

        m.getLocation(json, success, fail);
        m.getLocation(json, success, fail);
        idle();
        // Two requests made before the looper runs add only one delivery, taking the count from 1
        // to 2.
        assertEquals(2, success.got.size());

        // After onActivityDestroy a new request gets no answer, and a second destroy call must not
        // throw.
        m.onActivityDestroy();
        m.getLocation(json, success, fail);
        m.onActivityDestroy();
        idle();
        assertEquals(2, success.got.size());
    }

    @Test
    public void bdFailCode505SaysAuthFailed() {
        com.jalnorio.dcbpositionmodule.DCBMKPositionModule m = module(new com.jalnorio.dcbpositionmodule.DCBMKPositionModule());
        Recorder fail = new Recorder();
        // The listener reports through the static jsCallbackFail, so the recorder is placed there
        // instead of being passed in a call.
        com.jalnorio.dcbpositionmodule.DCBMKPositionModule.jsCallbackFail = fail;
        com.baidu.location.BDLocation location = new com.baidu.location.BDLocation();
        location.setLocType(505);
        // m.new creates the inner listener bound to this module, and the BDLocation of type 505 is
        // fed to it directly, skipping the SDK.
        m.new MyLocationListener().onReceiveLocation(location);
        assertEquals("定位鉴权失败", fail.got.get(0).get("msg"));
    }

    @Test
    public void qqInitThenLocateWithAccuracyMode() {
        com.jalnorio.dcqqshare.DCBMKPositionModule m = module(new com.jalnorio.dcqqshare.DCBMKPositionModule());
        Recorder init = new Recorder();
        // With no consent call made, initMapSDK answers status true at once and makes a runtime
        // request for two permissions.
        m.initMapSDK(init);
        assertEquals(true, init.got.get(0).get("status"));
        String[] asked = shadowOf(host).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, asked.length);

        grant();
        // Both providers have a fix, so which coordinates come back shows which source the
        // accuracy setting picked.
        fix(LocationManager.GPS_PROVIDER, 39.9, 116.4);
        fix(LocationManager.NETWORK_PROVIDER, 31.2, 121.5);
        Recorder located = new Recorder();
        JSONObject json = new JSONObject();
        json.put("accuracy", "10m");
        // accuracy 10m is expected to give locationType 61 and the GPS latitude.
        m.getLocation(json, located);
        idle();
        assertEquals(61, located.got.get(0).get("locationType"));
        assertEquals(39.9, located.got.get(0).getDoubleValue("lat"), 0);

        // accuracy 1km is expected to give locationType 161 and the network longitude.
        json.put("accuracy", "1km");
        Recorder fuzzy = new Recorder();
        m.getLocation(json, fuzzy);
        idle();
        // The type is read from the latest payload and the longitude from the first, so more than
        // one delivery is tolerated here.
        assertEquals(161, fuzzy.got.get(fuzzy.got.size() - 1).get("locationType"));
        assertEquals(121.5, fuzzy.got.get(0).getDoubleValue("lon"), 0);
    }

    @Test
    public void qqNoConsentDoesNothing() {
        com.jalnorio.dcqqshare.DCBMKPositionModule m = module(new com.jalnorio.dcqqshare.DCBMKPositionModule());
        JSONObject json = new JSONObject();
        json.put("agree", false);
        // agree false must make initMapSDK send no reply at all.
        m.setAgreePrivacy(json);
        Recorder init = new Recorder();
        m.initMapSDK(init);
        assertTrue(init.got.isEmpty());
    }

    @Test
    public void qqReverseGeocodeAnswersForCoords() throws Exception {
        com.jalnorio.dcqqshare.DCBMKPositionModule m = module(new com.jalnorio.dcqqshare.DCBMKPositionModule());
        m.initMapSDK(new Recorder());
        Recorder named = new Recorder();
        JSONObject json = new JSONObject();
        json.put("lat", 39.9);
        json.put("lon", 116.4);
        // The reply is awaited by polling: up to 100 rounds of a 20 ms sleep plus a looper idle,
        // about 2 s in all, stopping at the first payload.
        m.getNameFromCoords(json, named);
        for (int i = 0; i < 100 && named.got.isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        JSONObject payload = named.got.get(0);
        // The reply carries status true and the queried latitude back.
        assertEquals(true, payload.get("status"));
        assertEquals(39.9, payload.getDoubleValue("lat"), 0);
    }

    @Test
    public void qqGrantedResultResetsCountAndRetries() {
        com.jalnorio.dcqqshare.DCBMKPositionModule m = module(new com.jalnorio.dcqqshare.DCBMKPositionModule());
        m.initMapSDK(new Recorder());
        // Seeds one earlier denial so that the reset to 0 can be seen afterwards.
        host.getSharedPreferences("LocationPermissionPrefs", 0).edit().putInt("permission_denied_count", 1).commit();
        Recorder located = new Recorder();
        // Asked before permission exists; the granted result that follows is expected to retry
        // this request and answer the same recorder.
        m.getLocation(new JSONObject(), located);
        grant();
        fix(LocationManager.GPS_PROVIDER, 39.9, 116.4);
        // Delivers a granted result for request code 100, as the system would after the permission
        // dialog.
        m.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(0, host.getSharedPreferences("LocationPermissionPrefs", 0).getInt("permission_denied_count", -1));
        assertEquals(true, located.got.get(0).get("status"));
        assertEquals(61, located.got.get(0).get("locationType"));
    }

    @Test
    public void qqDenialCountsAndShowsSettingsDialogAtTwo() {
        com.jalnorio.dcqqshare.DCBMKPositionModule m = module(new com.jalnorio.dcqqshare.DCBMKPositionModule());
        m.initMapSDK(new Recorder());
        // shouldShowRequestPermissionRationale returns true for fine location during both denials.
        shadowOf(host.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        Recorder first = new Recorder();
        // The module reports denial through its static jsCallbackSuccess, so each round installs a
        // fresh recorder there.
        com.jalnorio.dcqqshare.DCBMKPositionModule.jsCallbackSuccess = first;
        int[] denied = {PackageManager.PERMISSION_DENIED};
        String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};
        // First denial: the error is sent once and no dialog appears.
        m.onRequestPermissionsResult(100, fine, denied);
        assertEquals("定位权限被拒绝", first.got.get(0).get("error"));
        assertEquals(1, first.got.size());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Recorder second = new Recorder();
        com.jalnorio.dcqqshare.DCBMKPositionModule.jsCallbackSuccess = second;
        // Second denial: the stored count reaches 2 and a settings dialog opens, while the
        // callback stays silent until the user chooses.
        m.onRequestPermissionsResult(100, fine, denied);
        assertEquals(2, host.getSharedPreferences("LocationPermissionPrefs", 0).getInt("permission_denied_count", 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(second.got.isEmpty());
        // The negative button, once the looper runs, sends status false with the cancel message.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(false, second.got.get(0).get("status"));
        assertEquals("定位权限被拒绝，用户取消前往设置", second.got.get(0).get("error"));
    }
}
