package com.amap.api.services.core;

/**
 * Stand-in for AMap search SDK's services.core.LatLonPoint (not served by any reachable
 * registry): a plain latitude/longitude value.
 */
public class LatLonPoint {

    private double latitude;
    private double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
