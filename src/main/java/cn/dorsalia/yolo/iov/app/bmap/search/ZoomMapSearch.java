package cn.dorsalia.yolo.iov.app.bmap.search;

import android.content.Context;
import android.text.TextUtils;

import cn.dorsalia.yolo.iov.app.bmap.model.RegeocodeAddress;
import cn.dorsalia.yolo.iov.app.bmap.model.SuggestionOption;
import cn.dorsalia.yolo.iov.app.bmap.model.SuggestionSearchResult;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.GpsLatLng;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's map search over AMap's services: reverse geocoding (static, one request per call) and
 * place suggestions for typed text. Results arrive on the main thread. An instance delivers only the
 * answer to its latest suggestion request, and nothing after destroy().
 * <p>
 * The services need the application context: init(Context) stores it, and the map manager, the
 * location client and TrackDetailUtils.showLocation call it as they start.
 */
public class ZoomMapSearch implements ISearch {

    private static final float REGEOCODE_RADIUS_METRES = 200f;

    private static Context sContext;

    private int mRequestSeq;
    private boolean mDestroyed;

    public static void init(Context context) {
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * Looks up the address of a map point. The listener gets the street (with its number) and the
     * formatted address, null when the point has no address, or onFail when the search fails.
     */
    public static void regeocodeAdd(double lat, double lng, final OnReverseGeocodeListener listener) {
        GeocodeSearch search = new GeocodeSearch(sContext);
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                if (listener == null) {
                    return;
                }
                if (rCode != AMapException.CODE_AMAP_SUCCESS) {
                    listener.onFail();
                    return;
                }
                com.amap.api.services.geocoder.RegeocodeAddress address =
                        result == null ? null : result.getRegeocodeAddress();
                if (address == null || TextUtils.isEmpty(address.getFormatAddress())) {
                    listener.onReverseGeoCodeResult(null);
                    return;
                }
                listener.onReverseGeoCodeResult(new RegeocodeAddress(street(address), address.getFormatAddress()));
            }
        });
        search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(lat, lng), REGEOCODE_RADIUS_METRES,
                GeocodeSearch.AMAP));
    }

    private static String street(com.amap.api.services.geocoder.RegeocodeAddress address) {
        StreetNumber streetNumber = address.getStreetNumber();
        if (streetNumber != null && !TextUtils.isEmpty(streetNumber.getStreet())) {
            return streetNumber.getStreet()
                    + (TextUtils.isEmpty(streetNumber.getNumber()) ? "" : streetNumber.getNumber());
        }
        return TextUtils.isEmpty(address.getTownship()) ? "" : address.getTownship();
    }

    @Override
    public void requestSuggestion(SuggestionOption option, final OnSuggestionSearchListener listener) {
        if (mDestroyed || option == null) {
            return;
        }
        final int seq = ++mRequestSeq;
        String keyword = option.getKeyword() == null ? "" : option.getKeyword().trim();
        String city = option.getCity() == null ? "" : option.getCity();
        Inputtips inputtips = new Inputtips(sContext, new InputtipsQuery(keyword, city));
        inputtips.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> tips, int rCode) {
                if (mDestroyed || seq != mRequestSeq || listener == null) {
                    return;
                }
                if (rCode != AMapException.CODE_AMAP_SUCCESS) {
                    listener.onSuggestionSearchFailed();
                    return;
                }
                List<SuggestionSearchResult> results = new ArrayList<>();
                if (tips != null) {
                    for (Tip tip : tips) {
                        LatLonPoint point = tip.getPoint();
                        // Tips without a point (bus lines, plain keywords) cannot be put on the map.
                        if (point == null) {
                            continue;
                        }
                        results.add(new SuggestionSearchResult(tip.getName(),
                                new GpsLatLng(point.getLatitude(), point.getLongitude()),
                                tip.getDistrict(), tip.getAddress()));
                    }
                }
                listener.onSuggestionSearch(results);
            }
        });
        inputtips.requestInputtipsAsyn();
    }

    @Override
    public void destroy() {
        mDestroyed = true;
    }
}
