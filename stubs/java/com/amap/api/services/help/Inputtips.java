/*
 * Stand-in for AMap's input-tips service (com.amap.api.services.help.Inputtips). Suggestions are
 * computed from the keyword: a place named after the keyword plus its east, west, south and north
 * gates ("<k>", "<k>(东门)", "<k>(西门)", "<k>(南门)", "<k>(北门)"). The place lies in the query's city
 * when that is a city of the stand-in gazetteer (GridAddressBook), within 0.4 degrees of its centre
 * at an offset taken from the keyword's hash; for any other city it lies where the keyword's hash
 * puts it (latitude 20-45, longitude 100-125). The gates are 0.002 degrees from it. District and
 * address come from the gazetteer. Results go to the listener on the main looper with code 1000; a
 * blank keyword gives an empty list.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.GridAddressBook;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private static final String[] SUFFIXES = {"", "(东门)", "(西门)", "(南门)", "(北门)"};
    private static final double[][] OFFSETS = {{0, 0}, {0, 0.002}, {0, -0.002}, {-0.002, 0}, {0.002, 0}};

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final InputtipsQuery mQuery;
    private InputtipsListener mListener;

    public Inputtips(Context context, InputtipsQuery query) {
        mQuery = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        mListener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = suggest(mQuery == null ? null : mQuery.getKeyword(),
                mQuery == null ? null : mQuery.getCity());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private static List<Tip> suggest(String keyword, String city) {
        List<Tip> tips = new ArrayList<>();
        String k = keyword == null ? "" : keyword.trim();
        if (k.isEmpty()) {
            return tips;
        }
        int hash = k.hashCode();
        double[] centre = GridAddressBook.cityCentre(city);
        if (centre == null) {
            centre = new double[]{20 + ((hash >>> 20) & 0x3FF) / 1023.0 * 25,
                    100 + ((hash >>> 10) & 0x3FF) / 1023.0 * 25};
        }
        double lat = centre[0] + ((hash & 0x3FF) / 1023.0 - 0.5) * 0.8;
        double lng = centre[1] + (((hash >>> 10) & 0x3FF) / 1023.0 - 0.5) * 0.8;
        for (int i = 0; i < SUFFIXES.length; i++) {
            double tipLat = lat + OFFSETS[i][0];
            double tipLng = lng + OFFSETS[i][1];
            GridAddressBook.Place place = GridAddressBook.lookup(tipLat, tipLng);
            tips.add(new Tip(k + SUFFIXES[i], new LatLonPoint(tipLat, tipLng),
                    place.city + place.district, place.township + place.street + place.number));
        }
        return tips;
    }
}
