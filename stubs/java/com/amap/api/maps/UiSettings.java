/*
 * Stand-in for AMap's UiSettings: which map controls show. The stand-in map draws the scale bar
 * (bottom left) when scale controls are on, and zoom-in / zoom-out buttons (bottom right, one zoom
 * level per tap) when zoom controls are on.
 */
package com.amap.api.maps;

public final class UiSettings {

    private final AMap mMap;
    private boolean mZoomControlsEnabled = true;
    private boolean mScaleControlsEnabled;

    UiSettings(AMap map) {
        mMap = map;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
        mMap.runOnDrawFrame();
    }

    boolean isZoomControlsEnabled() {
        return mZoomControlsEnabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        mScaleControlsEnabled = enabled;
        mMap.runOnDrawFrame();
    }

    public boolean isScaleControlsEnabled() {
        return mScaleControlsEnabled;
    }
}
