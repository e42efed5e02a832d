/*
 * Stand-in for the Baidu location SDK's client (the SDK needs Baidu's location server). It takes
 * its fix from Android's LocationManager last known location, as the device reports it: a GPS fix
 * gives type 61, a network fix 161, none 62. Fuzzy mode, or GPS not opened, asks the network
 * provider only. Coordinates are passed on as the device gives them (no datum shift). Registered
 * listeners are answered on the main looper after start(); stop() drops an answer not yet given.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private static boolean agreePrivacy;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Runnable deliver = this::deliver;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    private void deliver() {
        if (!started) {
            return;
        }
        BDLocation bdLocation = readFix();
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(bdLocation);
        }
    }

    private BDLocation readFix() {
        BDLocation bdLocation = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return bdLocation;
        }
        Location fix = null;
        try {
            boolean gpsAllowed = option.isOpenGps()
                    && option.getLocationMode() != LocationClientOption.LocationMode.Fuzzy_Locating;
            if (gpsAllowed) {
                fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (fix != null) {
                bdLocation.setLocType(BDLocation.TypeGpsLocation);
            } else {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (fix != null) {
                    bdLocation.setLocType(BDLocation.TypeNetWorkLocation);
                }
            }
        } catch (SecurityException e) {
            fix = null;
        }
        if (fix != null) {
            bdLocation.setLatitude(fix.getLatitude());
            bdLocation.setLongitude(fix.getLongitude());
            bdLocation.setAltitude(fix.getAltitude());
            bdLocation.setTimeStamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(new Date(fix.getTime())));
        } else {
            bdLocation.setLocType(BDLocation.TypeCriteriaException);
        }
        return bdLocation;
    }
}
