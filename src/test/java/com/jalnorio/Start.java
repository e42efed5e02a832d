package com.jalnorio;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import io.dcloud.PandoraEntry;
import io.dcloud.feature.uniapp.AbsSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniDestroyableModule;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/**
 * Starts the app in Robolectric (the Android host) and plays the uni-app runtime's part for one
 * call: java com.jalnorio.Start MODULE_CLASS METHOD JSON [LATITUDE LONGITUDE]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        String[] keys = {"module", "method", "json", "lat", "lon"};
        for (int i = 0; i < args.length && i < keys.length; i++) {
            System.setProperty("start." + keys[i], args[i]);
        }
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (System.getProperty("start.lat") != null) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(Double.parseDouble(System.getProperty("start.lat")));
            location.setLongitude(Double.parseDouble(System.getProperty("start.lon")));
            location.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        }
        PandoraEntry host = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        UniDestroyableModule module = (UniDestroyableModule) Class.forName(System.getProperty("start.module"))
                .getDeclaredConstructor().newInstance();
        module.mUniSDKInstance = new AbsSDKInstance(host);
        UniJSCallback printer = new UniJSCallback() {
            public void invoke(Object data) {
                System.out.println("callback: " + JSON.toJSONString(data));
            }

            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        };
        for (Method method : module.getClass().getMethods()) {
            if (!method.getName().equals(System.getProperty("start.method"))) {
                continue;
            }
            Object[] values = new Object[method.getParameterCount()];
            for (int i = 0; i < values.length; i++) {
                values[i] = method.getParameterTypes()[i] == UniJSCallback.class ? printer
                        : JSON.parseObject(System.getProperty("start.json", "{}"));
            }
            method.invoke(module, values);
            break;
        }
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
