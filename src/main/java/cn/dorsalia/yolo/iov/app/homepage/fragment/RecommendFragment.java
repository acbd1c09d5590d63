/*
 * Builds the home recommendation screen from one server call and keeps a self-scrolling banner
 * pager running. getRecommend fetches a RecommendEntity and fills the car card, shortcut menu, ad
 * banner, entry view and product list from it. When banners arrive, their picture URLs go into
 * mBannerUrls and initViewPager builds the adapter, indicator dots and timer. A single-thread
 * scheduler advances currentItem every five seconds and posts to a Handler, which moves the pager
 * on the handler's thread. onResume and onPause start and stop that timer, and func_view picks a
 * destination from the stored car info.
 */
package cn.dorsalia.yolo.iov.app.homepage.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseFragment;
import cn.dorsalia.yolo.iov.app.car.travel.utils.TrackDetailUtils;
import cn.dorsalia.yolo.iov.app.homepage.adapter.LauncherPagerAdapter;
import cn.dorsalia.yolo.iov.app.homepage.view.RecommendView;
import cn.dorsalia.yolo.iov.app.statistics.EventStatisticsUtils;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.UserWebService;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.recommend.RecommendBanner;
import cn.dorsalia.yolo.iov.app.webserver.result.recommend.RecommendCarInfo;
import cn.dorsalia.yolo.iov.app.webserver.result.recommend.RecommendEntity;
import cn.dorsalia.yolo.iov.app.webserver.url.WebViewUrl;
import cn.dorsalia.yolo.iov.app.widget.MainMenuPager;
import cn.dorsalia.yolo.iov.app.widget.viewpager.FixedSpeedScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RecommendFragment extends BaseFragment {

    @BindView(R.id.main_menu_pager)
    MainMenuPager mMainMenuPager;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.lv_cq)
    View lv_cq;

    @BindView(R.id.no_car)
    View no_car;

    @BindView(R.id.has_car)
    View has_car;

    @BindView(R.id.car_bg)
    ImageView car_bg;

    @BindView(R.id.car_license)
    TextView car_license;  //车牌

    @BindView(R.id.car_type_and_mile)
    TextView car_type_and_mile;

    @BindView(R.id.car_location)
    TextView car_location;

    @BindView(R.id.service_end)
    View service_end;

    @BindView(R.id.recommend_view)
    RecommendView recommendView;

    @BindView(R.id.ad)
    View adView;

    @BindView(R.id.viewpager_b)
    LinearLayout mIndicator;

    private LauncherPagerAdapter pagerAdapter;
    private ScheduledExecutorService scheduledExecutorService;

    private ArrayList<RecommendBanner> mMineBanners;

    /**
     * Holds the last fetched car info, including null, so func_view branches on the latest
     * response.
     */
    private RecommendCarInfo mRecommendCarInfo;

    /**
     * Copies each banner's picture URL in list order, so index i of the result matches banner i;
     * add(i, …) always appends here because i equals the current size.
     */
    public ArrayList<String> getBannerUrls(ArrayList<RecommendBanner> bannersList) {
        ArrayList<String> bannerUrls = new ArrayList<>();

        for (int i = 0; i < bannersList.size(); i++) {
            bannerUrls.add(i, bannersList.get(i).bannerPicUrl);
        }

        return bannerUrls;
    }

    /**
     * Re-runs the same fetch used on first display, replacing the shown content on success.
     */
    public void refresh() {
        getRecommend();
    }

    public static RecommendFragment newInstance() {
        return new RecommendFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_recommend, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fetch starts only after ButterKnife has bound the views, because the callback writes
        // to them.
        getRecommend();
    }

    private void getRecommend() {
        EventStatisticsUtils.onEvent(1);

        UserWebService.getInstance().recommend(true, new MyAppServerCallBack<RecommendEntity>() {
            @Override
            public void onSucceed(RecommendEntity result) {
                // A null result, onError and onFailed all leave the current views unchanged.
                if (result != null) {
                    mRecommendCarInfo = result.carInfo;
                    if (result.carInfo != null) {
                        ViewUtils.gone(no_car);
                        ViewUtils.visible(has_car);
                        car_bg.setImageResource(R.drawable.bg_shouyebg02);
                        car_license.setText(result.carInfo.getLisence());
                        car_type_and_mile.setText(result.carInfo.getCarBrand() + " | " + result.carInfo.firstMile + "公里");
                        // Each acc code sets a fixed status text; a code outside 0–5 leaves
                        // whatever text was there before. Only code 0 resolves a location, falling
                        // back to a fixed text when gps is null.
                        switch (result.carInfo.acc) {
                            case 0: {
                                if (result.carInfo.gps != null) {
                                    TrackDetailUtils.showLocation(mActivity, car_location, result.carInfo.gps);
                                } else
                                    car_location.setText("未知位置");
                            }
                            break;
                            case 2: {
                                car_location.setText("无法获取车辆位置（信号丢失）");
                            }
                            break;
                            case 4: {
                                car_location.setText("无法获取车辆位置（设备已拔出）");
                            }
                            break;
                            case 5: {
                                car_location.setText("无法获取车辆位置（设备已删除）");
                            }
                            break;
                            case 3: {
                                car_location.setText("正在获取车辆位置（等待设备上线）");
                            }
                            break;
                            case 1: {
                                car_location.setText("车辆行驶中");
                            }
                            break;
                        }
                        //车辆服务到期判断
                        if (result.carInfo.dvcServiceDays <= 0 && result.carInfo.acc != 5) {
                            ViewUtils.visible(service_end);
                        } else {
                            ViewUtils.gone(service_end);
                        }
                    } else {
                        car_bg.setImageResource(R.drawable.bg_shouyebg01);
                        ViewUtils.visible(no_car);
                        ViewUtils.gone(has_car);
                    }

                    //快捷菜单设置内容显示
                    if (result.shortcutsList != null && !result.shortcutsList.isEmpty()) {
                        ViewUtils.visible(mMainMenuPager);
                        mMainMenuPager.setData(mActivity, result.shortcutsList);
                    } else {
                        ViewUtils.gone(mMainMenuPager);
                    }

                    //显示广告位
                    if (result.bannersList != null && !result.bannersList.isEmpty()) {
                        mMineBanners = result.bannersList;
                        ViewUtils.visible(adView);
                        // The URL list is rebuilt before initViewPager, because the adapter and
                        // the timer's modulo both read mBannerUrls.
                        mBannerUrls = getBannerUrls(result.bannersList);
                        initViewPager();
                    } else {
                        // The timer stops first: stopPlay skips a hidden ad area.
                        stopPlay();
                        ViewUtils.gone(adView);
                    }
                    //cityStatus 为 1 时显示入口
                    lv_cq.setVisibility(result.cityStatus == 1 ? View.VISIBLE : View.GONE);

                    recommendView.setContent(result.productsList, result.hopSpotsList, result.stone);
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
            }

            @Override
            public void onFailed(Throwable ex) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the banner timer on every resume; startPlay does nothing until banners have
        // made the ad area visible.
        startPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlay();
    }

    @OnClick(R.id.func_view)
    void func_view() {
        // Without car info it opens car control; with info it opens location when service days
        // remain or acc is 5, otherwise the HUI_YUAN web page.
        if (mRecommendCarInfo == null) {
            ActivityNav.car().startCarControlActivity(mActivity);
        } else {
            if (mRecommendCarInfo.dvcServiceDays > 0 || mRecommendCarInfo.acc == 5) {
                EventStatisticsUtils.onEvent(67);
                ActivityNav.car().startLocationActivity(mActivity);
            } else {
                ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.HUI_YUAN, null);
            }
        }
    }

    @OnClick(R.id.car_sir)
    void car_sir() {
        EventStatisticsUtils.onEvent(29);
        ActivityNav.user().startCarSirActivity(mActivity);
    }

    @OnClick(R.id.lv_cq)
    void lv_cq() {
        EventStatisticsUtils.onEvent(33);
        ActivityNav.user().startGreenCQActivity(mActivity);
    }

    // ========= 广告轮播图 ==============

    private int i = 0;
    /**
     * Written by both the timer task and onPageSelected, each holding the pager's lock, so after a
     * manual swipe the next tick continues from the page the user chose.
     */
    private int currentItem = 0;

    private class SlideShowTask implements Runnable {
        @Override
        public void run() {
            synchronized (mViewPager) {
                // Steps over the adapter's pages (the URLs with a copy at each end), whose
                // adapter loops from the end copy back to the first page.
                // It runs on the executor thread, so the pager change is sent to the handler.
                currentItem = (currentItem + 1) % pagerAdapter.getCount();
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    /**
     * The no-argument Handler uses the Looper of the thread that constructs the fragment, so
     * setCurrentItem runs there rather than on the executor thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mViewPager.setCurrentItem(currentItem);
        }
    };

    ArrayList<String> mBannerUrls = new ArrayList<>();

    private void initViewPager() {
        // 创建ScrollSpeed对象
        try {
            // Replaces ViewPager's private mScroller by reflection so each page change animates
            // over 500 ms with an accelerating curve; on failure the trace is printed and the
            // pager keeps its default scroller.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(mViewPager.getContext(), new AccelerateInterpolator());
            mField.set(mViewPager, mScroller);
            // 设置速度
            //设置切换的动画时间
            mScroller.setmDuration(500);
        } catch (Exception e) {
            e.printStackTrace();
        }

        pagerAdapter = new LauncherPagerAdapter(mActivity, mBannerUrls, mViewPager);
        pagerAdapter.setImageClickListener(new LauncherPagerAdapter.ImageClickListener() {
            @Override
            public void imageClick(String imgURL) {
                //广告栏跳转界面
                if (mMineBanners != null && !mMineBanners.isEmpty()) {
                    for (RecommendBanner banner : mMineBanners) {
                        if (imgURL.equals(banner.bannerPicUrl)) {
                            if (MyTextUtils.isNotEmpty(banner.bannerJumpUrl)) {
                                // Source 2 hands the URL to an external app through a system
                                // chooser; any other source opens it in the in-app web view.
                                if (banner.bannerSource == 2) {
                                    Uri uri = Uri.parse(banner.bannerJumpUrl);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    mActivity.startActivity(Intent.createChooser(intent, "请选择"));
                                } else {
                                    ActivityNav.common().startCommonWebView(mActivity, banner.bannerJumpUrl, null);
                                }
                            }
                        }
                    }
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                synchronized (mViewPager) {
                    currentItem = position;
                }
                // First clears every inner dot to gray, then marks the selected position green
                // unless it is the first or last page, whose dots stay blank. With five pages and
                // position 3, dots 1 and 2 turn gray and dot 3 turns green.
                if (mIndicator.getChildCount() <= 0) {
                    return;
                }
                for (int i = 0; i < mIndicator.getChildCount(); i++) {
                    if (i == 0 || i == (mIndicator.getChildCount() - 1)) {
                        continue;
                    }
                    ImageView dotView = (ImageView) mIndicator.getChildAt(i);
                    dotView.setImageResource(R.drawable.gray_dot);
                }
                if (position != 0 && position != (mIndicator.getChildCount() - 1)) { //第一个和最后一个比较特殊(虚拟替身)
                    ImageView imageView = (ImageView) mIndicator.getChildAt(position);
                    if (imageView != null) {
                        imageView.setImageResource(R.drawable.green_dot);
                    }
                }
            }
        });
        // The dots are built from the adapter's count, so the adapter must exist first; startPlay
        // then runs because adView was made visible before this call.
        addTopIndicator();
        startPlay();
    }

    /**
     * 让图片开始滚动
     */
    private void startPlay() {
        // Before banners load the ad area is hidden, so no timer is created.
        if (adView.getVisibility() != View.VISIBLE)
            return;
        // Shutting down any earlier executor first keeps one timer at a time; the zero initial
        // delay makes the first advance happen at once.
        stopPlay();
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(
                new SlideShowTask(),
                0,
                5,
                TimeUnit.SECONDS);
    }

    /**
     * 停止图片滚动
     */
    private void stopPlay() {
        // Shuts the timer down only while the ad area is visible.
        if (adView.getVisibility() != View.VISIBLE)
            return;
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
    }

    private void addTopIndicator() {
        // 清空下面的小圆点
        mIndicator.removeAllViews();
        // One 5 dp dot per adapter page with a 5 dp left margin. With a count of 5, dot 1 is
        // green, dots 2 and 3 gray, and dots 0 and 4 get no image, matching the rule in
        // onPageSelected.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            ImageView view = new ImageView(mActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.dip2px(5), ViewUtils.dip2px(5));
            params.leftMargin = ViewUtils.dip2px(mActivity, 5.0F);
            // 默认选中的是第一个
            if (i == 1) {
                view.setImageResource(R.drawable.green_dot);
            } else {
                //首尾占位点不显示图片
                if (i != 0 && i != (pagerAdapter.getCount() - 1)) {
                    view.setImageResource(R.drawable.gray_dot);
                }
            }
            mIndicator.addView(view, params);
        }
    }
}
