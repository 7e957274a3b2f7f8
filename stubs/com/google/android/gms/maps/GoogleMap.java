/*
 * Stand-in for the Google Maps SDK's GoogleMap, which no reachable registry serves. It draws no
 * tiles: it keeps its markers and camera in memory, shows a marker's info window inside the map's
 * view, and takes "my location" from Android's LocationManager.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    final FrameLayout view;
    final List<Marker> markers = new ArrayList<>();
    LatLng target = new LatLng(0, 0);
    float zoom = 2;
    private final UiSettings uiSettings = new UiSettings();
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;
    private View infoWindow;
    private OnMapLoadedCallback mapLoadedCallback;
    private boolean loaded;
    private boolean myLocationEnabled;
    private OnMyLocationChangeListener myLocationChangeListener;
    private LocationListener locationUpdates;

    GoogleMap(FrameLayout view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /** A bounds update needs the map's size, as the SDK's does, and centres on the bounds. */
    public void animateCamera(CameraUpdate update) {
        if (update.bounds != null) {
            if (view.getWidth() == 0 || view.getHeight() == 0)
                throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
            target = update.bounds.getCenter();
        } else {
            target = update.target;
            zoom = update.zoom;
        }
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (loaded && callback != null)
            callback.onMapLoaded();
    }

    /** Called by SupportMapFragment once its view has been laid out. */
    void onLaidOut() {
        loaded = true;
        if (mapLoadedCallback != null)
            mapLoadedCallback.onMapLoaded();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        followLocation();
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
        followLocation();
    }

    private LocationManager locationManager() {
        return (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private void followLocation() {
        if (!myLocationEnabled || myLocationChangeListener == null || locationUpdates != null)
            return;
        locationUpdates = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (myLocationChangeListener != null)
                    myLocationChangeListener.onMyLocationChange(location);
            }
        };
        try {
            locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationUpdates, Looper.getMainLooper());
        } catch (RuntimeException e) {
            // No permission or no GPS provider: the map just doesn't follow the device.
        }
    }

    /** The device's last known fix, or null while my-location is off or no fix is known. */
    public Location getMyLocation() {
        if (!myLocationEnabled)
            return null;
        try {
            return locationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /** Renders the marker through the adapter and shows it over the map; a tap on it is reported. */
    public void showInfoWindow(final Marker marker) {
        if (infoWindowAdapter == null)
            return;
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null)
            window = infoWindowAdapter.getInfoContents(marker);
        if (window == null)
            return;
        view.removeView(infoWindow);
        if (window.getParent() != null)
            ((ViewGroup) window.getParent()).removeView(window);
        infoWindow = window;
        view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null)
                    infoWindowClickListener.onInfoWindowClick(marker);
            }
        });
    }

    public void removeMarker(Marker marker) {
        markers.remove(marker);
    }
}
