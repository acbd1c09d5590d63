/*
 * Lets the user type a keyword and lists location suggestions for it. Each search builds a
 * SuggestionOption from the keyword plus the city of the cached location and hands it to
 * ZoomMapSearch with this activity as listener. The search calls back onSuggestionSearch, which
 * refills or empties the adapter. The search object is released in onDestroy, and any
 * LocationSearchEvent closes the screen.
 */
package cn.dorsalia.yolo.iov.app.bmap;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.com.zoom.android.geocoding.addressloader.GeoCodingAddressDO;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.bmap.adapter.SearchLocationAdapter;
import cn.dorsalia.yolo.iov.app.bmap.model.SuggestionOption;
import cn.dorsalia.yolo.iov.app.bmap.model.SuggestionSearchResult;
import cn.dorsalia.yolo.iov.app.bmap.search.ISearch;
import cn.dorsalia.yolo.iov.app.bmap.search.ZoomMapSearch;
import cn.dorsalia.yolo.iov.app.event.LocationSearchEvent;
import cn.dorsalia.yolo.iov.app.util.SharedPreferencesUtils;
import cn.dorsalia.yolo.iov.app.widget.SearchLayout;

import java.util.List;

public class LocationSearchActivity extends BaseActivity implements ISearch.OnSuggestionSearchListener{

    @BindView(R.id.search_layout)
    SearchLayout mSearchLayout;

    @BindView(R.id.result)
    ListView mListView;

    private SearchLocationAdapter mAdapter;

    private ZoomMapSearch mZoomMapSearch = new ZoomMapSearch();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_search);
        bindHeaderView();
        ButterKnife.bind(this);

        // Focus is forced onto the edit text so the user can type as soon as the screen opens.
        mSearchLayout.getEditText().setFocusable(true);
        mSearchLayout.getEditText().setFocusableInTouchMode(true);
        mSearchLayout.getEditText().requestFocus();
        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void search(String keyword) {
                // When no location is cached, the city falls back to an empty string rather than
                // null.
                GeoCodingAddressDO addr = SharedPreferencesUtils.getLocationData(mActivity);
                SuggestionOption option = new SuggestionOption();
                option.setCity(addr != null ? addr.addressCity : "");
                option.setKeyword(keyword);
                mZoomMapSearch.requestSuggestion(option,LocationSearchActivity.this);
            }
        });

        mAdapter = new SearchLocationAdapter(mActivity);
        mListView.setAdapter(mAdapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mZoomMapSearch.destroy();
    }

    @Override
    public void onSuggestionSearch(List<SuggestionSearchResult> results) {
        // Null and empty results both clear the list, so suggestions from an earlier keyword never
        // stay on screen.
        if (results != null && !results.isEmpty())
        {
            mAdapter.setData(results);
        }
        else
        {
            mAdapter.clearData();
        }
    }

    @Override
    public void onSuggestionSearchFailed() {

    }

    /**
     * Any non-null event closes this screen. MapLocationChooseActivity reacts to the same event
     * type to move its marker or return the result.
     */
    public void onEventMainThread(LocationSearchEvent event) {
        if (event != null) {
            onBackBtnClick();
        }
    }
}
