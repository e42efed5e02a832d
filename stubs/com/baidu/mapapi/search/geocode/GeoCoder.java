/*
 * Stand-in for the Baidu search SDK's geocoder (the SDK asks Baidu's server). reverseGeoCode asks
 * android.location.Geocoder for the coordinates off the main thread and answers
 * onGetReverseGeoCodeResult on the main thread with the address it gets; with no address the
 * result holds only the coordinates.
 */
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

import java.util.List;
import java.util.Locale;

public class GeoCoder {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder(Context context) {
        this.context = context;
    }

    /** Needs SDKInitializer.initialize to have run, as the SDK does. */
    public static GeoCoder newInstance() {
        return new GeoCoder(SDKInitializer.getContext());
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (destroyed || option.location == null) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ReverseGeoCodeResult result = lookUp(option);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed && listener != null) {
                            listener.onGetReverseGeoCodeResult(result);
                        }
                    }
                });
            }
        }).start();
        return true;
    }

    @SuppressWarnings("deprecation")
    private ReverseGeoCodeResult lookUp(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        try {
            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(option.location.latitude, option.location.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address a = addresses.get(0);
                result.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                result.sematicDescription = a.getFeatureName();
                result.addressDetail.province = a.getAdminArea();
                result.addressDetail.city = a.getLocality();
                result.addressDetail.district = a.getSubLocality();
                result.addressDetail.street = a.getThoroughfare();
                result.addressDetail.streetNumber = a.getSubThoroughfare();
                result.addressDetail.countryName = a.getCountryName();
                result.addressDetail.countryCodeIso = a.getCountryCode();
                result.addressDetail.countryCodeIso2 = a.getCountryCode();
            }
        } catch (Exception e) {
            // A failed lookup is only printed and is still answered with a result holding just the
            // coordinates; Baidu's SDK reports a failure through the result's error instead.
            e.printStackTrace();
        }
        return result;
    }

    public void destroy() {
        destroyed = true;
    }
}
