package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap location SDK 1.x's AMapLocation: a position fix with its street address.
 * As in 1.x it is an android.location.Location.
 */
public class AMapLocation extends Location {

    private String address;

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
