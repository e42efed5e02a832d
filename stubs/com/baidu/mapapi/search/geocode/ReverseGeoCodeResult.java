/*
 * Stand-in for the Baidu search SDK's reverse geocoding result, filled by GeoCoder from an
 * android.location.Address.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK class, this result does not extend SearchResult, so there is no error field for a
 * listener to check.
 */
public class ReverseGeoCodeResult {
    public static class AddressComponent {
        public String city;
        public String countryCodeIso;
        public String countryCodeIso2;
        public String countryName;
        public String district;
        public String province;
        public String street;
        public String streetNumber;
        public String town;
        public String townCode;
        public int cityLevel;
    }

    String address;
    int adcode;
    int cityCode;
    String businessCircle;
    String sematicDescription;
    LatLng location;
    final AddressComponent addressDetail = new AddressComponent();
    final List<PoiInfo> poiList = new ArrayList<>();

    public String getAddress() {
        return address;
    }

    public int getAdcode() {
        return adcode;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public int getCityCode() {
        return cityCode;
    }

    public String getBusinessCircle() {
        return businessCircle;
    }

    public String getSematicDescription() {
        return sematicDescription;
    }

    public LatLng getLocation() {
        return location;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
