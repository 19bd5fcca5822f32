package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap location SDK 1.x's LocationManagerProxy (the device's position). It reads
 * the fix from the system property {@code zouyizou.location} = "lat,lng,address" (default: a
 * point in 溧水 with its address) and posts it on the main looper to each listener requested,
 * once per request. removeUpdates drops a listener; destory (1.x's spelling) drops them all.
 */
public class LocationManagerProxy {

    public static final String PROPERTY = "zouyizou.location";
    public static final String DEFAULT = "31.6510,119.0280,江苏省南京市溧水区永阳街道";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public void setGpsEnable(boolean enable) {
    }

    public void requestLocationData(String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onLocationChanged(readFix());
                }
            }
        });
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance,
            AMapLocationListener listener) {
        requestLocationData(provider, minTime, minDistance, listener);
    }

    public void removeUpdates(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void destory() {
        listeners.clear();
    }

    private static AMapLocation readFix() {
        String[] parts = System.getProperty(PROPERTY, DEFAULT).split(",", 3);
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        location.setAddress(parts.length > 2 ? parts[2].trim() : "");
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
