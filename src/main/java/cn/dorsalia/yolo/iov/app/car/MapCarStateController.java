/*
 * Keeps one car's marker on an AMap map in step with its reported state and position.
 * updateCarStateInfo stores a state code, and updateCarState stores position, heading and motion;
 * both then go through setCarMarker and push the shared overlay to the ZoomMapManager. States 0,
 * 3, 4 and 5, and state 2 on the small map, are drawn without a trace; states 1 and 2 otherwise go
 * to trace. While state 1 is moving, a custom renderer appends the manager's moving point to a
 * shared list drawn as a polyline each frame, and traceClear empties that list under the same
 * lock. The constructor inflates the three marker views and creates the halo, so it must run
 * before any update.
 */
package cn.dorsalia.yolo.iov.app.car;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.bmap.ZoomMapManager;
import cn.dorsalia.yolo.iov.app.bmap.model.RegeocodeAddress;
import cn.dorsalia.yolo.iov.app.bmap.model.ZoomMapMarker;
import cn.dorsalia.yolo.iov.app.bmap.search.ISearch;
import cn.dorsalia.yolo.iov.app.bmap.search.ZoomMapSearch;
import cn.dorsalia.yolo.iov.app.bmap.util.ZoomMapUtils;
import cn.dorsalia.yolo.iov.app.util.ImageUtils;
import cn.dorsalia.yolo.iov.app.util.Log;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.GpsLatLng;

import com.amap.api.maps.CustomRenderer;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.model.animation.ScaleAnimation;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 控制车辆在地图上的行驶状态
 */


public class MapCarStateController {

    private static final String TAG = "LIU_MOVE";
    private Activity mActivity;
    /**
     * Starts at 5, a state drawn without a trace, so the first updateCarStateInfo call skips the
     * branch that tears down a running trace.
     */
    private int mCurrentStateType = 5;

    //上方弹出的覆盖物
    private ZoomMapMarker mCarOverlayItem;
    //车跟随动画移动的圆圈
    private Marker mCarCircle;
    private ZoomMapManager mMapManager;

    private String mCid;

    //存放车轨迹的坐标点
    private Polyline mMovePolyline;
    /**
     * Grows by one point per rendered frame while the car drives and is only emptied by
     * traceClear. Every access synchronizes on the list itself because onDrawFrame and traceClear
     * both change it and mMovePolyline.
     */
    private ArrayList<LatLng> mLatLngList = new ArrayList<>();

    /**
     * Heading, point and motion flag last given to updateCarState. updateCarStateInfo redraws with
     * mLastPointHead when only the state changes.
     */
    private float mLastPointHead;
    private GpsLatLng mCarGeoPoint;
    private boolean mIsMove;

    /**
     * Not called here; it is handed to mMapManager.driving when a trace starts.
     */
    private MovingCarPosListener mMovingCarPosListener;
    //上方显示车牌和车辆地址的布局
    private View view;
    /**
     * drivingView is used by noTrace and by state 1 in trace. outLineView is used only by trace
     * for states other than 1.
     */
    private View drivingView;
    private View outLineView;

    private boolean isSmall = false;  //是否是缩小地图的标志对象

    private LatLng rubbishPos;
    /**
     * Duration in milliseconds of both halo animations. Changing it affects only AnimationSets
     * built afterwards by getAnim.
     */
    public static long ANIMATION_TIME = 2000;


    /**
     * isSmall selects small-map mode. It shrinks the car icon in all three marker views to
     * 28x51 dp, and in state 2 it draws the car without a trace. initController runs last because
     * it needs mActivity and mMapManager.
     */
    public MapCarStateController(Activity activity, String cid, ZoomMapManager mapManager, boolean isSmall) {
        this.isSmall = isSmall;
        mActivity = activity;
        mCid = cid;
        mMapManager = mapManager;

        view = mActivity.getLayoutInflater()
                .inflate(R.layout.marker_with_pop_layout, null);
        drivingView = mActivity.getLayoutInflater()
                .inflate(R.layout.map_drving_layout, null);
        outLineView = mActivity.getLayoutInflater()
                .inflate(R.layout.map_out_line_layout, null);

        if (isSmall) {  //如果是小地图对象，改变车辆图标的大小
            int width = ViewUtils.dip2px(mActivity, 28);
            int heigh = ViewUtils.dip2px(mActivity, 51);

            view.findViewById(R.id.car_icon).getLayoutParams().width = width;
            view.findViewById(R.id.car_icon).getLayoutParams().height = heigh;
            drivingView.findViewById(R.id.car_icon).getLayoutParams().width = width;
            drivingView.findViewById(R.id.car_icon).getLayoutParams().height = heigh;
            outLineView.findViewById(R.id.car_icon).getLayoutParams().width = width;
            outLineView.findViewById(R.id.car_icon).getLayoutParams().height = heigh;
        }
        initController();
    }


    /**
     * Returns the last code given to updateCarStateInfo, or 5 before any call.
     */
    public int getStateType() {
        return mCurrentStateType;
    }

    /**
     * Delegates to the manager. It can be null, as onDrawFrame checks before using it.
     */
    public LatLng getMovingCarLPosition() {
        return mMapManager.getMovingPointPosition();
    }

    //初始化
    private void initController() {
        // The type set here is replaced with "pop_info_window_no_click" on every setCarMarker
        // call.
        mCarOverlayItem = new ZoomMapMarker();
        mCarOverlayItem.setType("location_Point");
        mCarOverlayItem.setZIndex(1);
        mCarOverlayItem.setTop(true);
        mCarOverlayItem.setAnchorY(0.5f);

        //车辆底部的光圈动画
        MarkerOptions markerOption = new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory
                        .fromBitmap(((BitmapDrawable) mActivity.getResources().getDrawable(
                                R.drawable.pos_position_bg1)).getBitmap())).zIndex(-1);
        // The halo is created hidden at zIndex -1, below the car overlay at zIndex 1. noTrace and
        // trace later show it, move it and change its icon.
        mCarCircle = mMapManager.getAMap().addMarker(markerOption);
        mCarCircle.setClickable(false);
        mCarCircle.setVisible(false);
        mCarCircle.setAnimation(getAnim());
        mCarCircle.startAnimation();
    }


    /**
     * Builds a new set on each call. Scale grows linearly from 0 to 3 while alpha falls, both over
     * ANIMATION_TIME. At the default 2000 ms, the halo is at 1.5x after 1000 ms and then restarts
     * endlessly.
     */
    public static AnimationSet getAnim() {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 3, 0, 3);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.setDuration(ANIMATION_TIME);
        //无限重复执行
        scaleAnimation.glAnimation.setRepeatCount(-1);
        AlphaAnimation alphaAnimation = new AlphaAnimation(3.0f, 0.0f);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setDuration(ANIMATION_TIME);
        alphaAnimation.glAnimation.setRepeatCount(-1);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }


    /**
     * Returns the single overlay instance that this controller keeps mutating, not a copy.
     */
    public ZoomMapMarker getCarOverlayItem() {
        return mCarOverlayItem;
    }

    //根据此车状态
    //更新动画，并在地图的覆盖物图层中更新信息
    public void updateCarStateInfo(int carState) {
        // The previous state is checked before setCurrentStateType overwrites it. Only a switch
        // from 1 or 2 to 0, 3, 4 or 5 removes the line, the route animation and the renderer. For
        // example, 1 to 2, or any change to an unlisted code, leaves them running.
        if (mCurrentStateType == 1 || mCurrentStateType == 2) {
            if (carState == 0 || carState == 3 || carState == 4 || carState == 5) {
                //无轨迹
                traceClear();
                //停止路线规划
                mMapManager.stopDriving();
                //停止点移动
                mMapManager.getAMap().setCustomRenderer(null);
            }
        }
        setCurrentStateType(carState);
        // Redraws with no path list and isNewPath false, so only the state-dependent look changes
        // here.
        setCarMarker(mLastPointHead, false, null);
        //在此处给地图的覆盖物set and update
        mMapManager.updateOverlayItem(mCarOverlayItem);
    }

    private void setCurrentStateType(int carState) {
        mCurrentStateType = carState;
    }


    //把车辆的坐标，方向，位置等信息更新到地图的覆盖物图层对象
    public void updateCarState(boolean isMove, GpsLatLng carPoint, float heading, boolean isNewLine, List<GpsLatLng> trackPlanPointList) {
        // The fields are stored before the null check, so they change even when the method returns
        // early.
        mIsMove = isMove;
        mCarGeoPoint = carPoint;
        mLastPointHead = heading;
        if (mCarGeoPoint == null || mCarOverlayItem == null) {
            return;
        }

        // These views belong to the popup layout, which noTrace shows only on the large map. The
        // time is hidden and the nav button shown on every update.
        final TextView title = view.findViewById(R.id.title);
        final TextView address = view.findViewById(R.id.address);
        final View nav = view.findViewById(R.id.nav);
        final TextView time = view.findViewById(R.id.time);
        ViewUtils.gone(time);
        ViewUtils.visible(nav);

        // The result arrives later. The distance is computed from the point that was geocoded.
        ZoomMapSearch.regeocodeAdd(mCarGeoPoint.latitude, mCarGeoPoint.longitude,
                new ISearch.OnReverseGeocodeListener() {
                    @Override
                    public void onReverseGeoCodeResult(RegeocodeAddress regeocodeAddress) {
                        // A null result leaves the previous street and address texts in place.
                        if (regeocodeAddress == null) return;
                        //车辆距离用户的直线距离
                        final int distance = (int) ZoomMapUtils
                                .getDistance(mActivity, carPoint.latitude, carPoint.longitude);
                        title.setText(regeocodeAddress.getStreet());
                        address.setText(regeocodeAddress.getAddress());

                        //更新车辆图层的地址文案信息
                        if (distance != -1) {
                            // -1 means no distance, and then the plain address stays. A distance
                            // of 350 gives "350米 " followed by the address.
                            address.setText(String.format("%s米 %s", distance + "", regeocodeAddress.getAddress()));
                        }

                        // The texts changed after the marker was built, so the view is re-rendered
                        // and re-pushed to the map.
                        mCarOverlayItem.refreshMarkerView();
                        mMapManager.updateOverlayItem(mCarOverlayItem);
                    }

                    @Override
                    public void onFail() {
                    }
                });

        // The overlay position is set before setCarMarker so that the single updateOverlayItem
        // call after it carries both position and look.
        mCarOverlayItem.setLatLng(mCarGeoPoint);
        setCarMarker(mLastPointHead, isNewLine, trackPlanPointList);
        mMapManager.updateOverlayItem(mCarOverlayItem);
    }

    //根据车辆状态选择图片并设置 角度
    private void setCarMarker(float heading, boolean isNewPath, List<GpsLatLng> carGPSList) {
        mCarOverlayItem.setType("pop_info_window_no_click");
        switch (mCurrentStateType) {
            case 1:
                trace(heading, isNewPath, carGPSList);
                break;
            case 2:
                if (isSmall) {    //如果是小地图对象直接把车画上去，不画追踪轨迹
                    noTrace(heading);
                } else {
                    trace(heading, isNewPath, carGPSList);
                }
                break;
            case 0:
            case 3:
            case 4:
            case 5:
                noTrace(heading);
                break;
            default:
                mCarOverlayItem.setMarkerDrawable(ImageUtils.rotateImage(mActivity.getResources(), R.drawable.green, heading, 1f));
                break;
        }
    }

    //不画轨迹，需要清除已有轨迹
    private void noTrace(float heading) {
        traceClear();
        mCarOverlayItem.setRotate(heading);
        mCarCircle.setIcon(BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) mActivity.getResources().getDrawable(
                R.drawable.pos_position_bg2)).getBitmap()));
        mCarOverlayItem.setMarkerView(drivingView);
        mCarOverlayItem.setAnchorY(0.5f);
        mCarOverlayItem.setVisible(true);
        //如果不是小地图对象，就通过上方的弹窗展示车辆信息，而不是在车的图标上
        if (!isSmall) {
            mCarCircle.setIcon(BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) mActivity.getResources()
                    .getDrawable(R.drawable.pos_position_bg1))
                    .getBitmap()));
            mCarOverlayItem.setMarkerBitmap(null);
            mCarOverlayItem.setAnchorY(0.88f);
            mCarOverlayItem.setMarkerView(view);
            mCarOverlayItem.setVisible(true);
        }

        // The halo is positioned only once a car point exists, so state-only updates before the
        // first position leave it hidden.
        if (mCarGeoPoint != null) {
            //设置地图上车辆光圈的可见性
            if (mCarCircle.isVisible()) {
            } else {
                mCarCircle.setVisible(true);
            }
            //根据当前图标设置光圈位置
            mCarCircle.setPosition(new LatLng(mCarGeoPoint.latitude, mCarGeoPoint.longitude));
        }
    }

    //画车辆行驶轨迹
    private void trace(float heading, boolean isNewPath, List<GpsLatLng> carGPSList) {
        mCarOverlayItem.setRotate(heading);
        if (mCurrentStateType == 1) {
            mCarCircle.setIcon(BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) mActivity.getResources()
                    .getDrawable(R.drawable.pos_position_bg1)).getBitmap()));
            mCarOverlayItem.setMarkerView(drivingView);
        } else {
            mCarCircle.setIcon(BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) mActivity.getResources()
                    .getDrawable(R.drawable.pos_position_bg2)).getBitmap()));
            mCarOverlayItem.setMarkerView(outLineView);
        }
        mCarOverlayItem.setAnchorY(0.5f);

        if (mIsMove) {
            if (mCurrentStateType != 1) {
                mCarOverlayItem.setVisible(true);
                mMapManager.stopDriving();
                mMapManager.getAMap().setCustomRenderer(null);
                return;
            }

            // While driving, the static overlay and the halo are hidden. onDrawFrame shows the halo
            // again at the moving car.
            mCarOverlayItem.setVisible(false);
            mCarCircle.setVisible(false);
            if (isNewPath) {
                traceClear();
            }
            // The same polyline is reused across updates until traceClear removes it and sets it
            // to null.
            if (mMovePolyline == null) {
                mMovePolyline = mMapManager.getPolyline();
            }
            mMapManager.getAMap().setCustomRenderer(new CustomRenderer() {

                @Override
                public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                }

                @Override
                public void onSurfaceChanged(GL10 gl, int width, int height) {
                }

                @Override
                public void onDrawFrame(GL10 gl) {
                    // The state is read on every frame, so a renderer still installed after a
                    // switch to another state draws nothing.
                    if (mCurrentStateType == 1 || mCurrentStateType == 2) {
                        LatLng point = mMapManager.getMovingPointPosition();
                        if (point != null) {
                            // traceClear may have emptied the list and dropped the line meanwhile.
                            synchronized (mLatLngList) {
                                if (mMovePolyline != null) {
                                    mLatLngList.add(point);
                                    mMovePolyline.setPoints(mLatLngList);
                                }
                            }
                            if (mCarCircle.isVisible()) {
                            } else {
                                mCarCircle.setVisible(true);
                            }
                            // The halo follows the animated point rather than the last reported
                            // position.
                            mCarCircle.setPosition(point);
                        }
                    }
                }

                @Override
                public void OnMapReferencechanged() {
                }
            });
            // The renderer is installed before the route starts, so the first frames of the
            // animation are already recorded.
            mMapManager.driving(mActivity, isNewPath, carGPSList, mMovingCarPosListener);
        } else {
            mCarOverlayItem.setVisible(true);
            if (mCarGeoPoint != null) {
                if (mCarCircle.isVisible()) {
                } else {
                    mCarCircle.setVisible(true);
                }
                mCarCircle.setPosition(new LatLng(mCarGeoPoint.latitude, mCarGeoPoint.longitude));
            }
        }
    }


    /**
     * 清除绘制的轨迹
     */
    public void traceClear() {
        Log.e(TAG, "清除轨迹");
        // Clears the manager's line as well as this class's polyline and point list.
        mMapManager.clearLine();
        synchronized (mLatLngList) {
            mLatLngList.clear();
            if (mMovePolyline != null) {
                mMovePolyline.remove();
                mMovePolyline = null;
            }
        }
    }

    /**
     * 定位车辆到中心
     */
    public boolean locCar() {
        // Centers the map only when both coordinates are strictly positive. For example, (0,
        // 116.4) or any southern or western position returns false and leaves the map as it is.
        if (mCarOverlayItem != null) {
            GpsLatLng point = mCarOverlayItem.getLatLng();
            if (point != null && point.latitude > 0
                    && point.longitude > 0) {
                mMapManager.setCenter(point);
                return true;
            }
        }
        return false;
    }

    public void setMovingCarPosListener(MovingCarPosListener movingCarPosListener) {
        mMovingCarPosListener = movingCarPosListener;
    }

    /**
     * Implementations are passed to mMapManager.driving; this class never calls these methods
     * itself.
     */
    public interface MovingCarPosListener {
        void movingPos(GpsLatLng position);

        void move(double distance);
    }
}
