/* Stand-in for the Google Maps SDK's UiSettings: the map draws no controls, so the setting has no effect. */
package com.google.android.gms.maps;

public final class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
