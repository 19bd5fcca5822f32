package com.amap.api.maps.model;

/**
 * Stand-in for AMap's maps.model.LatLng (the map SDK is not served by any reachable registry):
 * a plain latitude/longitude value.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
