package cn.dorsalia.yolo.iov.app.bmap.search;

import cn.dorsalia.yolo.iov.app.bmap.model.RegeocodeAddress;
import cn.dorsalia.yolo.iov.app.bmap.model.SuggestionOption;
import cn.dorsalia.yolo.iov.app.bmap.model.SuggestionSearchResult;

import java.util.List;

/**
 * The map search the app uses: place suggestions for typed text, and the listeners of suggestions
 * and reverse geocoding.
 */
public interface ISearch {

    void requestSuggestion(SuggestionOption option, OnSuggestionSearchListener listener);

    void destroy();

    interface OnReverseGeocodeListener {
        /** The address found, or null when the point has none. */
        void onReverseGeoCodeResult(RegeocodeAddress regeocodeAddress);

        void onFail();
    }

    interface OnSuggestionSearchListener {
        void onSuggestionSearch(List<SuggestionSearchResult> results);

        void onSuggestionSearchFailed();
    }
}
