/*
 * Shows the location carried by one message on an AMap map view, with a marker, a background
 * marker and buttons that depend on the message type. onCreate reads the message from the intent
 * and sets the title and button visibility for types 9, 7 and 3. initMap then converts the message
 * coordinates, builds both markers, starts a reverse geocode that later fills the marker's street
 * and address, and centers the map on the point after a delay. The map view's lifecycle is
 * forwarded from the activity's callbacks. share builds a request from the raw message coordinates
 * plus any address the geocode has returned by then.
 */
package cn.dorsalia.yolo.iov.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.bmap.ZoomMapManager;
import cn.dorsalia.yolo.iov.app.bmap.model.RegeocodeAddress;
import cn.dorsalia.yolo.iov.app.bmap.model.ZoomMapMarker;
import cn.dorsalia.yolo.iov.app.bmap.search.ISearch;
import cn.dorsalia.yolo.iov.app.bmap.search.ZoomMapSearch;
import cn.dorsalia.yolo.iov.app.bmap.util.ZoomMapUtils;
import cn.dorsalia.yolo.iov.app.car.MapCarStateController;
import cn.dorsalia.yolo.iov.app.share.ShareServerUtils;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.util.SharedPreferencesUtils;
import cn.dorsalia.yolo.iov.app.util.TimeUtils;
import cn.dorsalia.yolo.iov.app.util.ToastUtils;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.request.ShareRequestData;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.GpsLatLng;
import cn.dorsalia.yolo.iov.app.webserver.result.three.message.MessageListEntity;
import cn.dorsalia.yolo.iov.app.widget.MapTrafficSwitchButton;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;

/**
 * 消息详情地图
 */
public class MessageDetailMapActivity extends BaseActivity {
    public static final int DIAN_HUO = 0;    //点火警告
    public static final int PENG_ZHUANG = 1; //碰撞报警
    public static final int BA_CHU = 2;      //拔出告警
    private MapView mapView;
    private AMap aMap;

    @BindView(R.id.person_location_btn)
    ImageView person_location_btn;

    @BindView(R.id.car_location_btn)
    ImageView car_location_btn;

    @BindView(R.id.share)
    ImageView share;

    @BindView(R.id.device)
    ImageView device;

    /**
     * Read from the intent in onCreate; every later method dereferences it and its msgContent, so
     * the intent must carry both.
     */
    private MessageListEntity mMessageListEntity;

    @BindView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficBtn;

    //地图管理类
    private ZoomMapManager mMapManager;

    //定位/关注车位置显示Marker
    private ZoomMapMarker mMarker;
    /**
     * The message point after conversion; the markers and the car button use it, while share uses
     * the unconverted coordinates.
     */
    private GpsLatLng gpsLatLng;
    private ZoomMapMarker mCarBg1;
    /**
     * Stays null until a reverse geocode succeeds; share checks for that.
     */
    private RegeocodeAddress mRegeocodeAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail_map);
        bindHeaderView();
        ButterKnife.bind(this);
        mapView = findViewById(R.id.map_view);
        // 此方法须覆写，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);
        mMessageListEntity = IntentExtra.getMessageListEntity(getIntent());
        // Only types 9 and 7 change the share button's top margin to 6 dp; for type 3 and any
        // other type its params stay as inflated.
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) share.getLayoutParams();
        // A type other than 9, 7 or 3 sets no title and keeps the layout's default visibility.
        switch (mMessageListEntity.msgType) {
            //拔出告警
            case 9:
                setHeaderTitle("拔出告警详情");
                mLayoutParams.setMargins(0, ViewUtils.dip2px(mActivity, 6), 0, 0);
                share.setLayoutParams(mLayoutParams);
                ViewUtils.visible(device, share, person_location_btn);
                ViewUtils.gone(mMapTrafficBtn, car_location_btn);
                break;
            //碰撞报警
            case 7:
                setHeaderTitle("疑似碰撞位置");
                mLayoutParams.setMargins(0, ViewUtils.dip2px(mActivity, 6), 0, 0);
                share.setLayoutParams(mLayoutParams);
                ViewUtils.visible(share);
                ViewUtils.gone(mMapTrafficBtn, device, car_location_btn, person_location_btn);
                break;
            //点火通知
            case 3:
                setHeaderTitle("点火通知");
                ViewUtils.visible(mMapTrafficBtn, share, car_location_btn, person_location_btn);
                ViewUtils.gone(device);
                break;
        }
        initMap();
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        //地图对象
        boolean isCarMsg = mMessageListEntity.msgType != 7;
        // The last argument is false only for collision messages, type 7.
        mMapManager = ZoomMapManager.create(mActivity, mapView, false, isCarMsg);
        mMapTrafficBtn.setMapManager(mMapManager);

        mMarker = new ZoomMapMarker();
        gpsLatLng = ZoomMapUtils.coordinateFromWgs84ToAMap(new GpsLatLng(mMessageListEntity.msgContent.latitude, mMessageListEntity.msgContent.longitude));

        // Inflated without a parent and used only as marker content; the reverse geocode callback
        // casts its root to LinearLayout, which the layout must keep.
        View layout = getLayoutInflater().inflate(R.layout.marker_with_pop_layout, null);
        TextView time = layout.findViewById(R.id.time);
        ImageView car_icon = layout.findViewById(R.id.car_icon);
        // Month/day and 24-hour time, without a year.
        time.setText(TimeUtils.getDate(mMessageListEntity.msgTime, "MM/dd HH:mm"));
        switch (mMessageListEntity.msgType) {
            //点火通知、碰撞报警
            case 3:
            case 7:
                car_icon.setImageResource(R.drawable.yibiao_car_flameout);
                // Sizes are in dp: 33 by 60 for types 3 and 7, 35 by 35 for type 9; other types
                // keep the layout's icon and size.
                car_icon.getLayoutParams().width = ViewUtils.dip2px(mActivity, 33);
                car_icon.getLayoutParams().height = ViewUtils.dip2px(mActivity, 60);
                break;
            //拔出告警
            case 9:
                car_icon.setImageResource(R.drawable.pos_position_shebei2);
                car_icon.getLayoutParams().width = ViewUtils.dip2px(mActivity, 35);
                car_icon.getLayoutParams().height = ViewUtils.dip2px(mActivity, 35);
                break;
        }
        mMarker.setMarkerView(layout);
        mMarker.setLatLng(gpsLatLng);
        // Anchors the marker 86% down its view, so that point rather than the view's center sits
        // on the coordinates; z-index 1 keeps it above mCarBg1 at -1.
        mMarker.setAnchorY(0.86f);
        mMarker.setZIndex(1);
        mMarker.setType("pop_info_window_no_click");

        //反地理编码
        ZoomMapSearch.regeocodeAdd(gpsLatLng.latitude, gpsLatLng.longitude, new ISearch.OnReverseGeocodeListener() {
            @Override
            public void onReverseGeoCodeResult(RegeocodeAddress regeocodeAddress) {
                // A null result, or onFail, leaves the marker's title and address as inflated and
                // mRegeocodeAddress null.
                if (regeocodeAddress != null) {
                    mRegeocodeAddress = regeocodeAddress;
                    //标注点View
                    LinearLayout layout = (LinearLayout) mMarker.getMarkerView();
                    TextView mTitle = layout.findViewById(R.id.title);
                    TextView mAddress = layout.findViewById(R.id.address);
                    mTitle.setText(regeocodeAddress.getStreet());
                    mAddress.setText(regeocodeAddress.getAddress());
                    mMarker.refreshMarkerView();
                    mMapManager.updateOverlayItem(mMarker);
                }
            }

            @Override
            public void onFail() {

            }
        });

        //车辆底图
        mCarBg1 = new ZoomMapMarker();
        mCarBg1.setAnchorY(0.5f);
        mCarBg1.setClickable(false);
        mCarBg1.setZIndex(-1);
        // Type 3 uses bg1 hidden, type 7 bg2 hidden, type 9 bg2 shown; any other type sets no
        // drawable and keeps the default visibility.
        if (mMessageListEntity.msgType == 3) {
            mCarBg1.setMarkerDrawable(mActivity.getResources().getDrawable(R.drawable.pos_position_bg1));
            mCarBg1.setVisible(false);
        } else if (mMessageListEntity.msgType == 7) {
            mCarBg1.setMarkerDrawable(mActivity.getResources().getDrawable(R.drawable.pos_position_bg2));
            mCarBg1.setVisible(false);
        } else if (mMessageListEntity.msgType == 9) {
            mCarBg1.setMarkerDrawable(mActivity.getResources().getDrawable(R.drawable.pos_position_bg2));
            mCarBg1.setVisible(true);
        }

        mCarBg1.setAnimation(MapCarStateController.getAnim());
        mCarBg1.setLatLng(gpsLatLng);

        //添加覆盖物
        mMapManager.addOverlayItem(mMarker, mCarBg1);
        mMapManager.starAnimation(mCarBg1);
        // After 800 ms the map centers on the message point, as tapping the car button does; the
        // Handler is created on the main thread, so the callback runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                car_location_btn();
            }
        }, 800);
    }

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
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Also bound to device, so both buttons center on the message point; nothing happens if that
     * point is invalid.
     */
    @OnClick({R.id.car_location_btn, R.id.device})
    void car_location_btn() {
        if (isValidLatLng(gpsLatLng)) {
            mMapManager.setCenter(gpsLatLng);
        }
    }

    @OnClick(R.id.person_location_btn)
    void person_location_btn() {
        // Uses the last location saved in shared preferences, not a fresh fix; when none is valid
        // the user gets a failure toast instead.
        if (isValidLatLng(getUserLatLng())) {
            mMapManager.setCenter(getUserLatLng());
        } else {
            ToastUtils.showFailure(mActivity, mActivity.getString(R.string.poi_failure));
        }
    }

    public boolean isValidLatLng(GpsLatLng latLng) {
        // Rejects null and any latitude of 1 or less, for example a point at 0,0.
        return latLng != null && latLng.latitude > 1 && latLng.latitude > 1;
    }

    public GpsLatLng getUserLatLng() {
        return SharedPreferencesUtils.getLastLatlng(mActivity);
    }

    //分享
    @OnClick(R.id.share)
    void share() {
        ShareRequestData mShareRequestData = new ShareRequestData();
        mShareRequestData.longitude = mMessageListEntity.msgContent.longitude;
        mShareRequestData.latitude = mMessageListEntity.msgContent.latitude;
        if (mRegeocodeAddress != null) {
            mShareRequestData.street = mRegeocodeAddress.getStreet();
            mShareRequestData.address = mRegeocodeAddress.getAddress();
        }
        // Maps message types to share types: 3 to 2, 7 to 3, 9 to 4; any other type passes -1.
        int shareType = -1;
        switch (mMessageListEntity.msgType) {
            case 3:
                shareType = 2;
                break;
            case 7:
                shareType = 3;
                break;
            case 9:
                shareType = 4;
                break;
        }
        ShareServerUtils.showShareDialog(mActivity, shareType, mShareRequestData);
    }
}
