/* Stand-in for the Google Maps SDK's UiSettings: the map draws no controls, it keeps the setting. */
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean zoomControlsEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
