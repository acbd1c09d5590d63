package cn.dorsalia.yolo.com.zoom.android.geocoding.addressloader;

import java.io.Serializable;

/**
 * The last known device location with its address, as LocationClient stores it for the rest of the
 * app (read back through SharedPreferencesUtils.getLocationData). lat/lng are map coordinates.
 */
public class GeoCodingAddressDO implements Serializable {

    private static final long serialVersionUID = 1L;

    public double lat;
    public double lng;
    public String addressCity;
    public String addressBuilding;
    public String addressTownship;
    public String addressStreet;
    public String addressStreetNumber;
    public String addressFormatted;
}
