/*
 * Lets the user pick a point on an AMap map and returns it to the caller. On start the marker sits
 * at the cached location, and a device fix from LocationClient then moves it. A search result
 * arriving as a LocationSearchEvent either moves the marker or returns at once. choose() and the
 * return path in the event handler both pack longitude, latitude, title and address into one
 * string in the result intent. The MapView must get every lifecycle call, which the methods at the
 * end forward.
 */
package cn.dorsalia.yolo.iov.app.bmap;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.com.zoom.android.geocoding.addressloader.GeoCodingAddressDO;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.bmap.listener.OnDeviceLocationListener;
import cn.dorsalia.yolo.iov.app.bmap.location.LocationClient;
import cn.dorsalia.yolo.iov.app.bmap.model.ZoomMapMarker;
import cn.dorsalia.yolo.iov.app.event.LocationSearchEvent;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.SharedPreferencesUtils;
import cn.dorsalia.yolo.iov.app.util.ToastUtils;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.GpsLatLng;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;

public class MapLocationChooseActivity extends BaseActivity {

    @BindView(R.id.map_view)
    MapView mapView;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.address)
    TextView address;

    @BindView(R.id.search_text)
    TextView searchText;

    private ZoomMapManager mMapManager;

    private AMap aMap;

    /**
     * The single marker shared by the cache, device-fix and search paths; its position is what
     * choose() returns.
     */
    private ZoomMapMarker mMarker;

    private LocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_location_choose);
        ButterKnife.bind(this);
        // mapView is null until ButterKnife.bind runs, and it must receive onCreate before getMap
        // is called below.
        mapView.onCreate(savedInstanceState);
        bindHeaderView();

        mMapManager = ZoomMapManager.create(mActivity,mapView,false,false);
        aMap = mapView.getMap();

        mMarker = new ZoomMapMarker();
        ImageView view = new ImageView(mActivity);
        view.setImageResource(R.drawable.supervise_map_position);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewUtils.dip2px(mActivity,30),ViewUtils.dip2px(mActivity,38));
        view.setLayoutParams(params);
        mMarker.setMarkerView(view);

        // The marker is added only once, here. Later moves just change its LatLng and call
        // updateOverlayItem.
        mMapManager.addOverlayItem(mMarker);

        // The cached position is shown first so the map has a point before any device fix arrives.
        showCacheLocation();

        locationClient = new LocationClient(this,true,false);
        locationClient.setOnDeviceLocationListener(new OnDeviceLocationListener() {
            @Override
            public void onDeviceLocationLoaded(AMapLocation aMapLocation) {
                // A fix counts only with positive latitude and longitude and a non-empty address.
                // Anything else, including null, falls back to the cached position.
                if (aMapLocation != null && aMapLocation.getLatitude() > 0 && aMapLocation.getLongitude() > 0
                        && MyTextUtils.isNotEmpty(aMapLocation.getAddress()))
                {
                    GpsLatLng gpsLatLng = new GpsLatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude());
                    mMapManager.setCenter(gpsLatLng);
                    mMarker.setLatLng(gpsLatLng);
                    mMapManager.updateOverlayItem(mMarker);

                    // POI name and city are joined with no separator, so POI "X" and city "Y" give
                    // the title "XY". If both are empty, the title is cleared.
                    StringBuilder sb = new StringBuilder();
                    if (MyTextUtils.isNotEmpty(aMapLocation.getPoiName()))
                    {
                        sb.append(aMapLocation.getPoiName());
                    }
                    if (MyTextUtils.isNotEmpty(aMapLocation.getCity()))
                    {
                        sb.append(aMapLocation.getCity());
                    }
                    title.setText(sb.toString());
                    address.setText(aMapLocation.getAddress());
                }
                else
                {
                    showCacheLocation();
                }
            }
        });
        locationClient.startLocation();
    }

    /**
     * Shows the location cached in shared preferences. When there is none, it shows a toast and
     * leaves the marker and texts unchanged.
     */
    private void showCacheLocation()
    {
        GeoCodingAddressDO addr = SharedPreferencesUtils.getLocationData(mActivity);
        if (addr != null)
        {
            GpsLatLng gpsLatLng = new GpsLatLng(addr.lat,addr.lng);
            mMapManager.setCenter(gpsLatLng);
            mMarker.setLatLng(gpsLatLng);
            mMapManager.updateOverlayItem(mMarker);
            // The title takes the first non-empty of building, township or street. The street
            // number is only appended after a street, so street "A" with number "5" gives "A5".
            // With all of them empty, the title is blank.
            StringBuilder sb = new StringBuilder();
            if (MyTextUtils.isNotEmpty(addr.addressBuilding))
            {
                sb.append(addr.addressBuilding);
            }
            else
            {
                if (MyTextUtils.isNotEmpty(addr.addressTownship))
                {
                    sb.append(addr.addressTownship);
                }
                else
                {
                    if (MyTextUtils.isNotEmpty(addr.addressStreet))
                    {
                        sb.append(addr.addressStreet);
                        if (MyTextUtils.isNotEmpty(addr.addressStreetNumber))
                        {
                            sb.append(addr.addressStreetNumber);
                        }
                    }
                }

            }

            title.setText(sb.toString());
            address.setText(addr.addressFormatted);
        }
        else
        {
            ToastUtils.show(mActivity,"定位失败");
        }
    }

    @OnClick(R.id.choose)
    void choose()
    {
        // Fields are joined by quote-comma-quote in the order longitude, latitude, title, address.
        // For example, 120.1, 30.2, "T" and "D" give 120.1','30.2','T','D.
        Intent result = new Intent();
        IntentExtra.setContent(result,mMarker.getLatLng().getLng() + "','" +
                mMarker.getLatLng().getLat() + "','" +
                title.getText() + "','" +
                address.getText());
        // The result is set before closing so the caller receives RESULT_OK with this intent.
        setResult(RESULT_OK,result);
        onBackBtnClick();
    }

    @OnClick(R.id.search)
    void search()
    {
        ActivityNav.user().startLocationSearchActivity(mActivity,2214);
    }

    @OnClick(R.id.location)
    void location()
    {
        // Clearing the search text drops the keyword of the last search result. The listener set
        // in onCreate moves the marker when the new fix arrives.
        searchText.setText("");
        locationClient.startLocation();
    }

    public void onEventMainThread(LocationSearchEvent event) {
        if (event != null) {
            // A marked result only moves the marker and fills the texts, so the user can still
            // confirm with choose(). Otherwise the result is returned at once in the same string
            // format as choose(), with the district as the title.
            if (event.isMark())
            {
                searchText.setText(event.getResult().getKeyString());
                mMarker.setLatLng(event.getResult().getLocation());
                mMapManager.updateOverlayItem(mMarker);
                mMapManager.setCenter(event.getResult().getLocation());
                title.setText(event.getResult().getDistrict());
                address.setText(event.getResult().getAddress());
            }
            else
            {
                Intent result = new Intent();
                IntentExtra.setContent(result,event.getResult().getLocation().getLng() + "','" +
                        event.getResult().getLocation().getLat() + "','" +
                        event.getResult().getDistrict() + "','" +
                        event.getResult().getAddress());
                setResult(RESULT_OK,result);
                onBackBtnClick();
            }
        }
    }



    //生命周期管理代码开始---------------------------------------------------
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved state pairs with the Bundle that onCreate passed to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
