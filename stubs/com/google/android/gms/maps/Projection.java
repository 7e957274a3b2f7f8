/*
 * Stand-in for the Google Maps SDK's Projection: maps a point of the map's view to a LatLng around
 * the camera target, at 256 * 2^zoom pixels for 360 degrees, so the view's centre gives the target.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final GoogleMap map;

    Projection(GoogleMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        double degreesPerPixel = 360 / (256 * Math.pow(2, map.zoom));
        double lng = map.target.longitude + (point.x - map.view.getWidth() / 2) * degreesPerPixel;
        double lat = map.target.latitude - (point.y - map.view.getHeight() / 2) * degreesPerPixel;
        return new LatLng(lat, lng);
    }
}
