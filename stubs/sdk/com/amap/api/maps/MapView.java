package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's MapView (the map renderer is not rebuilt): a plain view, usable in layouts,
 * that keeps the markers it is given. It draws nothing but a plain background.
 */
public class MapView extends FrameLayout {

    /** A marker kept by the view: its position and title. */
    public static class Marker {
        public final LatLng position;
        public final String title;

        Marker(LatLng position, String title) {
            this.position = position;
            this.title = title;
        }
    }

    private final List<Marker> markers = new ArrayList<Marker>();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
    }

    public Marker addMarker(LatLng position, String title) {
        Marker marker = new Marker(position, title);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public List<Marker> getMarkers() {
        return markers;
    }
}
