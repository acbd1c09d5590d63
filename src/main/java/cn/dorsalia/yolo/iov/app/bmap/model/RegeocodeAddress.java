package cn.dorsalia.yolo.iov.app.bmap.model;

/**
 * A reverse-geocoded place: the street with its number (a short title) and the full address.
 */
public class RegeocodeAddress {

    private final String mStreet;
    private final String mAddress;

    public RegeocodeAddress(String street, String address) {
        mStreet = street;
        mAddress = address;
    }

    public String getStreet() {
        return mStreet;
    }

    public String getAddress() {
        return mAddress;
    }
}
