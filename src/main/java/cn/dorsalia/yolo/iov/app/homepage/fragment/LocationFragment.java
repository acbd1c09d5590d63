/*
 * Shows the car's position on an AMap map and switches the surrounding controls according to the
 * acc state that LocationController reports through its callback. onCreateView binds the views.
 * onViewCreated starts the MapView, builds ZoomMapManager and LocationController in initMap, then
 * getData gives the current user's car id to the controller and resumes it. The overview button's
 * tag holds a two-value toggle read by the callback, the click handler and outOverview. Lifecycle
 * methods forward to the MapView, the controller and the manager, and hiding the fragment pauses
 * the controller.
 */
package cn.dorsalia.yolo.iov.app.homepage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseFragment;
import cn.dorsalia.yolo.iov.app.bmap.ZoomMapManager;
import cn.dorsalia.yolo.iov.app.share.ShareServerUtils;
import cn.dorsalia.yolo.iov.app.sys.AppHelper;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.util.Log;
import cn.dorsalia.yolo.iov.app.util.OnMultiClickListener;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.request.ShareRequestData;
import cn.dorsalia.yolo.iov.app.webserver.result.car.CarInfoEntity;
import cn.dorsalia.yolo.iov.app.webserver.result.cardynamic.CarDynamicEntity;
import cn.dorsalia.yolo.iov.app.webserver.url.WebViewUrl;
import cn.dorsalia.yolo.iov.app.widget.MapTrafficSwitchButton;

import com.amap.api.maps.MapView;

/**
 *定位fragment
 */

public class LocationFragment extends BaseFragment {

    /**
     * Takes no arguments; the views and the controller are only set up later, when onCreateView
     * and onViewCreated run.
     */
    public static LocationFragment newInstance() {
        return new LocationFragment();
    }
    @BindView(R.id.map_view)
    MapView mMapView;
    /**
     * Created in initMap and set to null in onDestroy; the acc callback returns early once it is
     * null.
     */
    private ZoomMapManager mMapManager;
    /**
     * Built in initMap with the callback that drives the view states and nulled in onDestroy;
     * getData does not use it while it is null.
     */
    private LocationController mLocationController;
    /**
     * Car of the current user, refreshed from AppHelper on each getData call; null makes the
     * no-car tip show.
     */
    private CarInfoEntity mCarInfoEntity;


    @BindView(R.id.car_data_layout)
    View dataView;
    /**
     * Tag values for the overview button: OVERVIEW_CLICK while overview mode is on and the data
     * panel is hidden, OVERVIEW_UN_CLICK otherwise.
     */
    public static final String OVERVIEW_CLICK = "overview_click";
    public static final String OVERVIEW_UN_CLICK = "overview_un_click";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location, container, false);
        // Fills every @BindView field and click handler before the view is returned, so
        // onViewCreated can use them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The MapView gets onCreate with the saved state before initMap builds a manager on it.
        mMapView.onCreate(savedInstanceState);
        // initMap must run before getData, because getData only resumes the controller when
        // mLocationController is already set.
        initMap();
        // OnMultiClickListener wraps the click on the history trace button, which starts the
        // history travel activity.
        view.findViewById(R.id.history_trace).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                ActivityNav.car().startHistoryTravelActivity(mActivity, 2206);
            }
        });
        // Starting state before any car data arrives: overview is off and only the traffic switch
        // and the person location button show; the acc callback reveals the rest later.
        overview.setTag(OVERVIEW_UN_CLICK);
        ViewUtils.visible(mMapTrafficSwitchButton,personLocation);
        ViewUtils.gone(carLocation,share,overview,dataView,tip);
        getData();

    }

    private void initMap() {
        mMapManager = ZoomMapManager.create(getActivity(), mMapView, false, true);
        // Zoom level 17 is set once, when the manager is created.
        mMapManager.zoomTo(17.0F);
        mMapTrafficSwitchButton.setMapManager(mMapManager);

        // The callback passed here is the only path by which acc state reaches this fragment's
        // views.
        mLocationController = new LocationController(mActivity, mMapManager, false, new LocationController.CarDataCallBack() {
            @Override
            public void setCarInfo(CarDynamicEntity carDynamicEntity) {
                if (mMapManager == null) return;
                // Each acc value maps to one layout: 0, 3, 4 and 5 turn the my-location layer on
                // and show the car and person location buttons, with 3 to 5 adding a tip text; 1
                // and 2 turn my-location off and show the overview button and data panel. Any
                // other value changes nothing.
                switch (carDynamicEntity.getAcc()){
                    case 0:{
                        mMapManager.setMyLocation(true);
                        ViewUtils.visible(mMapTrafficSwitchButton,share,carLocation,personLocation);
                        ViewUtils.gone(overview,dataView,tip);
                        break;
                    }
                    case 1:{
                        mMapManager.setMyLocation(false);
                        // While overview mode is on, the data panel stays hidden, so a data
                        // refresh does not undo an overview click.
                        if(overview.getTag()==OVERVIEW_CLICK){
                            ViewUtils.gone(dataView);
                        }else{
                            ViewUtils.visible(dataView);
                        }
                        ViewUtils.visible(mMapTrafficSwitchButton,overview,share,distance,speed,rise_one_hundred,time_speed_layout);
                        ViewUtils.gone(carLocation,personLocation,tip,outline);


                        carAccDes.setText("车辆行驶中");
                        carAccDes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pos_icon_card,0,0,0);
                        // Each statistic is written only when the entity has it; only duration
                        // gets a placeholder, and the others keep their previous text.
                        if(carDynamicEntity.durationTotal300!=null){
                            duration.setText(String.format("%s分钟",carDynamicEntity.durationTotal300));
                        }else{
                            duration.setText("--分钟");
                        }
                        if(carDynamicEntity.averageSpeed300!=null){
                            speed.setText(String.format("%s公里/小时",carDynamicEntity.averageSpeed300));
                        }
                        if(carDynamicEntity.distance300!=null){
                            distance.setText(String.format("%s公里",carDynamicEntity.distance300));
                        }
                        if(carDynamicEntity.oil300!=null){
                            rise_one_hundred.setText(String.format("%s升/百公里",carDynamicEntity.oil300));
                        }
                        if(carDynamicEntity.carSpeed300!=null){
                            time_speed.setText(carDynamicEntity.carSpeed300);
                        }

                        break;
                    }
                    case 2:{
                        mMapManager.setMyLocation(false);
                        if(overview.getTag()==OVERVIEW_CLICK){
                            ViewUtils.gone(dataView);
                        }else{
                            ViewUtils.visible(dataView);
                        }
                        ViewUtils.visible(mMapTrafficSwitchButton,overview,share,outline);
                        // The offline layout hides the live statistics and shows outline instead,
                        // the reverse of case 1.
                        ViewUtils.gone(carLocation,personLocation,tip,distance,speed,rise_one_hundred,time_speed_layout);

                        carAccDes.setText("当前车辆已离线");
                        carAccDes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pos_icon2_card,0,0,0);
                        if(carDynamicEntity.durationTotal300!=null){
                            duration.setText(String.format("已离线%s分钟",carDynamicEntity.durationTotal300));
                        }else{
                            duration.setText("已离线--分钟");
                        }
                        break;
                    }case 3:{
                        mMapManager.setMyLocation(true);
                        ViewUtils.visible(mMapTrafficSwitchButton,share,carLocation,personLocation,tip);
                        ViewUtils.gone(overview,dataView);
                        tip.setText("绑定设备后，正常行驶一段距离即可上线");
                        break;
                    }case 4:{
                        mMapManager.setMyLocation(true);
                        ViewUtils.visible(mMapTrafficSwitchButton,share,carLocation,personLocation,tip);
                        ViewUtils.gone(overview,dataView);
                        tip.setText("当前设备被拔出");
                        break;
                    }
                    case 5:{
                        mMapManager.setMyLocation(true);
                        ViewUtils.visible(mMapTrafficSwitchButton,share,carLocation,personLocation,tip);
                        ViewUtils.gone(overview,dataView);
                        tip.setText("当前车辆未绑定设备");
                        break;
                    }
                }
            }

            @Override
            public void overViewTag() {
                overview.setTag(OVERVIEW_UN_CLICK);
                overview.setImageResource(R.drawable.pos_quanlan_nor);
            }

            @Override
            public void getDataSuccess() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view is resumed in onResume and paused in onPause.
        mMapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Pauses the map, controller and manager; onResume only resumes the map, and the controller
     * resumes again through getData.
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        if (mLocationController != null) {
            mLocationController.onPause();
        }
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }


    @Override
    public void onDestroy() {
        // Controller and manager are released and nulled after the map, so the acc callback's null
        // check on mMapManager ends later updates.
        super.onDestroy();
        mMapView.onDestroy();

        if (mLocationController != null) {
            mLocationController.onDestroy();
            mLocationController = null;
        }
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }

    /**
     * Entry point for refreshing from outside; it reloads car data on the same path as the initial
     * load.
     */
    public void onVisible() {
        Log.e("LIU","LocationFragment");
        getData();
    }


    private void getData(){
        // Looks up the car for getUserId(); if there is none, or the controller is not built yet,
        // only the no-car tip shows and the controller is not resumed.
        mCarInfoEntity = AppHelper.getInstance().getCarListData().getCar(getUserId());
        if (mCarInfoEntity != null && mLocationController != null) {
            mLocationController.setCid(mCarInfoEntity.getCarId());
            // setCid runs before onResume, so the car id is in place when the controller resumes.
            mLocationController.onResume();
            ViewUtils.gone(noCar);
        }else{
            ViewUtils.visible(noCar);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing reloads car data and leaves overview mode; hiding only pauses the controller and
        // leaves the map view running.
        if (!hidden){
            Log.e("LIU","LocationFragment  onHiddenChanged show");
            getData();
            outOverview();

        }else{
            Log.e("LIU","LocationFragment  onHiddenChanged hide");
            if (mLocationController != null) {
                mLocationController.onPause();
            }
        }
    }

    /**
     * Leaves overview mode and recentres on the car: the follow runnable is removed first, then
     * for acc 1 or 2 the button is reset and following is turned on; for other acc values only
     * locCar runs. mLocationController must be non-null here.
     */
    public void outOverview(){

            //关闭全览
            mLocationController.removeFollowRunnable();
            if(mLocationController.getCarAcc()==1) {
                //行驶中
                unOverview();
                mLocationController.setFollowStatus(true);

            }else if(mLocationController.getCarAcc()==2){
                //离线
                unOverview();
                mLocationController.setFollowStatus(true);

            }
            mLocationController.locCar();

    }

    /**
     * Turns overview off in the controller, shows the data panel and sets the button back to its
     * off tag and icon; shared by the button toggle and outOverview.
     */
    private void unOverview(){
        mLocationController.overview(false);
        ViewUtils.visible(dataView);
        overview.setTag(OVERVIEW_UN_CLICK);
        overview.setImageResource(R.drawable.pos_quanlan_nor);
    }

    @BindView(R.id.overview)
    ImageView overview;

    @OnClick(R.id.overview)
    void overview(){
        if(OVERVIEW_UN_CLICK.equals(overview.getTag())){
            mLocationController.overview(true);
            ViewUtils.gone(dataView);
            overview.setTag(OVERVIEW_CLICK);
            overview.setImageResource(R.drawable.pos_quanlan_sel);
        }else{
            unOverview();
        }
    }
    @BindView(R.id.share)
    ImageView share;
    @OnClick(R.id.share)
    void share(){
        ShareServerUtils.showShareDialog(mActivity, 5, new ShareRequestData());
    }




    @BindView(R.id.car_location_btn)
    ImageView carLocation;
    @OnClick(R.id.car_location_btn)
    void car_location_btn(){
        // Moves the map to the car through the controller.
        mLocationController.locCar();
    }


    @BindView(R.id.person_location_btn)
    ImageView personLocation;

    @OnClick(R.id.person_location_btn)
    void person_location_btn(){
        mLocationController.locPerson();
    }



    @OnClick(R.id.back)
    void back(){
        onBackBtnClick();
    }

    @OnClick(R.id.use_location)
    void use_location(){
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.USE_YI_BIAO,mPageInfo);
    }

    @BindView(R.id.tip)
    TextView tip;

    @BindView(R.id.car_acc_des)
    TextView carAccDes;

    @BindView(R.id.duration)
    TextView duration;

    @BindView(R.id.speed)
    TextView speed;

    @BindView(R.id.distance)
    TextView distance;

    @BindView(R.id.rise_one_hundred)
    TextView rise_one_hundred;

    /**
     * Shown only in the acc 2 layout and hidden in the acc 1 layout.
     */
    @BindView(R.id.outline)
    View outline;

    @BindView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;

    @BindView(R.id.time_speed)
    TextView time_speed;

    /**
     * Shown only in the acc 1 layout, together with speed, distance and rise_one_hundred.
     */
    @BindView(R.id.time_speed_layout)
    View time_speed_layout;

    /**
     * Visible exactly when getData finds no car or no controller.
     */
    @BindView(R.id.no_car_tip)
    View noCar;
}
