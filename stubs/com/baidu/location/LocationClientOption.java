/*
 * Stand-in for the Baidu location SDK's request options. LocationClient reads the location mode
 * (high accuracy asks GPS first, fuzzy only the network) and whether GPS may be used.
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors, Fuzzy_Locating }

    private boolean openGps;
    private boolean needAddress;
    private boolean needPoiList;
    private boolean newVersionRgc;
    private String coorType = "gcj02";
    private int scanSpan;
    private boolean onceLocation;
    private LocationMode locationMode = LocationMode.Hight_Accuracy;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    /**
     * This is stored only, and no stub reads it, so fixes carry no address; Baidu's SDK adds one
     * when this is set.
     */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedLocationPoiList(boolean needPoiList) {
        this.needPoiList = needPoiList;
    }

    public void setNeedNewVersionRgc(boolean newVersionRgc) {
        this.newVersionRgc = newVersionRgc;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }
}
