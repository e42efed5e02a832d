/*
 * Runs one Robolectric test from a plain main method. main copies the arguments into system
 * properties, because JUnitCore hands the test nothing, and the test reads them back. The test
 * splits them into METHOD JSON pairs and an optional location and address. It gives the location
 * to the shadow location manager and the address to DeviceGeocoder through a static field, then
 * sets up the host activity. Last, it calls each named module method by reflection and prints each
 * callback as JSON.
 */
package com.jalnorio;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Starts the app in Robolectric (the Android host) and plays the uni-app runtime's part for calls
 * on one module instance, and the device's part for its last known location and geocoder answer:
 * java com.jalnorio.Start MODULE_CLASS METHOD JSON [METHOD JSON ...] [LATITUDE LONGITUDE
 * [PROVINCE,CITY,DISTRICT,STREET,NUMBER]]
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.DeviceGeocoder.class)
public class Start {
    public static void main(String[] args) {
        System.setProperty("start.count", String.valueOf(args.length));
        for (int i = 0; i < args.length; i++) {
            System.setProperty("start." + i, args[i]);
        }
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        List<String> args = new ArrayList<>();
        for (int i = 0; i < Integer.parseInt(System.getProperty("start.count")); i++) {
            args.add(System.getProperty("start." + i));
        }
        // calls ends at the first argument after the pairs: from index 1 it steps by two while the
        // argument there is not a number. For Mod locate {} 30.5 114.3 it passes locate at 1 and
        // stops at 3, where 30.5 is.
        int calls = 1;
        while (calls + 1 < args.size() && !args.get(calls).matches("-?[0-9.]+")) {
            calls += 2;
        }
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The address sits two places after the latitude and needs five comma-separated parts,
        // since DeviceGeocoder reads indexes 0 to 4.
        if (args.size() > calls + 2) {
            DeviceGeocoder.address = args.get(calls + 2).split(",");
        }
        // A latitude given without a longitude is ignored; the fix becomes the last known GPS
        // location that LocationManager reports.
        if (args.size() > calls + 1) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(Double.parseDouble(args.get(calls)));
            location.setLongitude(Double.parseDouble(args.get(calls + 1)));
            location.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        }
        PandoraEntry host = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        // The module class needs an accessible no-argument constructor, and its SDK instance wraps
        // the activity set up just before.
        UniDestroyableModule module = (UniDestroyableModule) Class.forName(args.get(0))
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
        // For each pair, the first public method found with that name is called. Each
        // UniJSCallback parameter gets the printer and every other parameter its own parse of the
        // JSON as an object; a name that matches nothing is skipped.
        for (int call = 1; call < calls; call += 2) {
            for (Method method : module.getClass().getMethods()) {
                if (!method.getName().equals(args.get(call))) {
                    continue;
                }
                Object[] values = new Object[method.getParameterCount()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = method.getParameterTypes()[i] == UniJSCallback.class ? printer
                            : JSON.parseObject(args.get(call + 1));
                }
                method.invoke(module, values);
                break;
            }
            // Twenty idles of the main looper, 50 ms apart, give posted work, such as an answer
            // from a background thread, at least a second to run before the next call.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        }
    }

    /** The device's geocoder: answers the address given on the command line for any coordinates. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static because Robolectric makes the shadow instances itself; while it is null every
         * lookup answers an empty list.
         */
        static String[] address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> found = new ArrayList<>();
            if (address != null) {
                Address a = new Address(Locale.CHINA);
                a.setAdminArea(address[0]);
                a.setLocality(address[1]);
                a.setSubLocality(address[2]);
                a.setThoroughfare(address[3]);
                a.setSubThoroughfare(address[4]);
                // The address line joins the parts with no separator, so A,B,C,D,E gives ABCDE; at
                // most one address comes back whatever maxResults is.
                a.setAddressLine(0, String.join("", address));
                a.setLatitude(latitude);
                a.setLongitude(longitude);
                found.add(a);
            }
            return found;
        }
    }
}
