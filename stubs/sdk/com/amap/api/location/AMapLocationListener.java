package com.amap.api.location;

import android.location.LocationListener;

/**
 * Stand-in for AMap location SDK 1.x's AMapLocationListener (the device's position; the SDK is
 * not served by any reachable registry). As in 1.x it extends Android's LocationListener, so the
 * callers also implement its four methods.
 */
public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
