/*
 * Drives a screen that first runs a timed loading bar, then shows the fetched star index data
 * (licence, weather, stone amount) and animates a character that either walks or sleeps. The bar
 * advances one dp per Handler message, faster once data has arrived, and when it is full the
 * screen clears its fog and starts the cloud loops if data exists, or shows an error if not.
 * Fetching repeats every minute while a result is held, and stops when the fragment is hidden or
 * stopped. The walk or sleep choice follows deerTime from the latest data, and all timing runs as
 * messages and runnables on the one main-thread Handler.
 */
package cn.dorsalia.yolo.iov.app.homepage.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.com.zoom.android.imageloader.ImageLoaderHelper;
import cn.dorsalia.yolo.iov.app.BaseFragment;
import cn.dorsalia.yolo.iov.app.sys.AppHelper;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.util.DialogUtils;
import cn.dorsalia.yolo.iov.app.util.Log;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.StarWebService;
import cn.dorsalia.yolo.iov.app.webserver.UserWebService;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.MStarIndex;
import cn.dorsalia.yolo.iov.app.webserver.result.user.UserInfoEntity;
import cn.dorsalia.yolo.iov.app.webserver.task.GetUserInfoTask;
import cn.dorsalia.yolo.iov.app.webserver.url.WebViewUrl;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;

public class StarFragment extends BaseFragment {

    private static final String         TAG = "liu";
    @BindView(R.id.bar_green)           ProgressBar mBarGreen;
    @BindView(R.id.loading)             View        mLoading;
    @BindView(R.id.loading_error)       View        mLoadingError;
    @BindView(R.id.loading_layout)      View        mLoadingLayout;
    @BindView(R.id.car_license)         TextView    mCarLicense;
    @BindView(R.id.dawu)                View        dawu;
    @BindView(R.id.img_leftdawu)        View        img_leftdawu;
    @BindView(R.id.img_rightdawu)       View        img_rightdawu;
    @BindView(R.id.img_yun1)                 ImageView   img_yun1;
    @BindView(R.id.img_yun2)                 ImageView   img_yun2;
    @BindView(R.id.img_yun3)                 ImageView   img_yun3;
    @BindView(R.id.stone)               TextView    stone;
    @BindView(R.id.tan_voice)           ImageView   tanVoice;
    @BindView(R.id.lu_layout)           View luLayout;
    @BindView(R.id.message_dot)         View messageDot;
    @BindView(R.id.temperature)         TextView    temperature;
    @BindView(R.id.province)            TextView    province;
    @BindView(R.id.weather)             TextView    weather;

    @BindView(R.id.add_icon)            View add_icon;

    @BindView(R.id.tan_lu)            SVGAImageView tanLuSvga;

    @BindView(R.id.user_icon)
    ImageView                           mUserIcon;

    /**
     * Latest non-null result from the service; it is only ever replaced by another non-null value,
     * so once set it stays set, which keeps both the success path and the polling active.
     */
    private MStarIndex mMStarIndex;
    private UserInfoEntity mUserInfoEntity;

    private static final int            ENERGY_MAX_MIN       = 72 * 5;
    /**
     * Full bar width in dp; the loading pass ends when width reaches this value.
     */
    private static final int            LOADING_WIDTH        = 265;
    private static final int            LOADING_WIDTH_PX     = ViewUtils.dip2px(223);
    private static final int            MSG_LOADING = 10001;

    /**
     * Current bar width in dp, reset to 0 by showLoading and raised by one per MSG_LOADING tick,
     * so it stays in 0..LOADING_WIDTH.
     */
    private int width = 0;
    /**
     * Mirrors whether the last applied data had deerTime > 0; true selects the walking loop, false
     * lets the walk cycle end in the sleep pose.
     */
    private boolean isWork = false;

    /**
     * Runs on the thread that creates the fragment, so the progress ticks, polling runnables and
     * SVGA runnables all share one queue and never overlap.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOADING: {
                    // Each tick adds 1 dp and posts the next tick. With no data, 265 ticks at 20
                    // ms take at least about 5.3 s; once data arrives the remaining ticks are
                    // posted with no delay.
                    if (width < LOADING_WIDTH) {

                        width++;

                        if (width > LOADING_WIDTH) {
                            width = LOADING_WIDTH;
                        }

                        ViewGroup.LayoutParams linearParams = mBarGreen.getLayoutParams(); //取进度条当前的布局参数
                        linearParams.width = ViewUtils.dip2px(width);// 控件的宽强制设成DP
                        mBarGreen.setLayoutParams(linearParams); //使设置好的布局参数应用到进度条上
                        long delay = 20L;
                        if (mMStarIndex != null) {
                            delay = 0L;
                        }
                        mHandler.sendEmptyMessageDelayed(MSG_LOADING, delay);
                    } else {
                        if (mMStarIndex != null ) {
                            showSuccess();
                            // Restarts polling with an immediate fetch and clears any fetch
                            // already scheduled by the first response.
                            startGetData();
                        }else {
                            showError();
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Slides the two fog halves off opposite screen edges over 2 s and hides the fog container
     * when they finish. The listener is added right after start, which still runs before the 2 s
     * end.
     */
    private void showSuccess() {
        ViewUtils.visible(dawu);
        ViewUtils.gone(mLoadingLayout);
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(img_leftdawu, "translationX", -ViewUtils.getScreenWidth());
        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(img_rightdawu, "translationX", ViewUtils.getScreenWidth());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(leftAnimator).with(rightAnimator);
        animatorSet.setDuration(2000);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ViewUtils.gone(dawu);
            }
        });

        yunAnim();

        // noWork first puts the character into the sleep pose and click handler; doWork then
        // switches to walking only if isWork is already true from data fetched during loading.
        noWork();
        doWork();
    }

    /**
     * The cloud loops, cancelled in onDestroy.
     */
    private ObjectAnimator yun1, yun2, yun3;

    /**
     * Each cloud crosses from one screen width right to one screen width left and repeats without
     * end; the 15, 13 and 14 s durations keep the three clouds out of step.
     */
    private void yunAnim() {
        yun1 = ObjectAnimator.ofFloat(img_yun1, "translationX",ViewUtils.getScreenWidth(),-ViewUtils.getScreenWidth());
        yun2 = ObjectAnimator.ofFloat(img_yun2, "translationX", ViewUtils.getScreenWidth(), -ViewUtils.getScreenWidth());
        yun3 = ObjectAnimator.ofFloat(img_yun3, "translationX", ViewUtils.getScreenWidth(), -ViewUtils.getScreenWidth());
        yun1.setDuration(15000);
        yun1.setRepeatCount(-1);
        yun1.start();
        yun2.setDuration(13000);
        yun2.setRepeatCount(-1);//不断重复
        yun2.start();
        yun3.setDuration(14000);
        yun3.setRepeatCount(-1);
        yun3.start();
    }

    /**
     * Leaves the loading layout visible but swaps the bar for the error view, which holds the
     * reload button.
     */
    private void showError() {
        ViewUtils.gone(mLoading);
        ViewUtils.visible(mLoadingError);
    }

    public static StarFragment newInstance() {
        return new StarFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_star, container, false);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks when this loading pass began; reload sets it again.
        start = System.currentTimeMillis();


        doNext();
    }

    /**
     * The bar starts before the fetch so a fast response can only shorten the pass, never skip it;
     * the avatar comes from login data already held by AppHelper.
     */
    private void doNext() {
        showLoading();

        getData();

        mUserInfoEntity = AppHelper.getInstance().getUserData().getLoginUserData();
        ImageLoaderHelper.displayAvatar(mUserInfoEntity.getUserIcon(), mUserIcon);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the scheduled fetch; a request already in flight schedules no next one.
        stopGetData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loading ticks, the fetch and the frame loops end with the page, and so do the
        // clouds and the walk cycle, whose end listener would start it again.
        mHandler.removeCallbacksAndMessages(null);
        if (yun1 != null) {
            yun1.cancel();
            yun2.cancel();
            yun3.cancel();
        }
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
    }

    public void startGetData() {
        // Removing first keeps at most one fetch pending, even if turnData has already scheduled
        // one.
        stopGetData();
        mHandler.post(mDataRunnable);
    }

    public void stopGetData() {
        mHandler.removeCallbacks(mDataRunnable);
    }

    private Runnable mDataRunnable = new Runnable() {
        @Override
        public void run() {
           getData();
        }
    };

    long start ;

    /**
     * Walk cycle, built on first use and reused by later calls to animation.
     */
    private AnimatorSet animatorSet;

    /**
     * Polling interval: 60 s between a response and the next fetch.
     */
    private long timeInterval = 60 * 1000L;

    public void getData() {
        StarWebService.getInstance().getMStarIndex(true, new MyAppServerCallBack<MStarIndex>() {
            @Override
            public void onSucceed(MStarIndex mStarIndex) {
                // mBlockDialog is closed on every outcome so the response never leaves it on
                // screen.
                if (mBlockDialog.isShowing()) {
                    mBlockDialog.dismiss();
                }
                // A null result keeps the previous data and view, and turnData then decides on
                // polling from that older value.
                if (mStarIndex != null) {
                    mMStarIndex = mStarIndex;
                    initView();
                }
                turnData();
            }

            @Override
            public void onError(int code, String message) {
                if (mBlockDialog.isShowing()) {
                    mBlockDialog.dismiss();
                }
                turnData();
            }

            @Override
            public void onFailed(Throwable tr) {
                if (mBlockDialog.isShowing()) {
                    mBlockDialog.dismiss();
                }
                turnData();
            }
        });
    }

    /**
     * Polling continues only while some result is held and the page is resumed and shown; before
     * the first success, errors end the chain until startGetData or reload runs, and a response to
     * a paused, stopped or hidden page ends it until onVisible. One fetch stays scheduled at most.
     */
    private void turnData() {
        stopGetData();
        if (mMStarIndex != null && isResumed() && !isHidden()) {
            mHandler.postDelayed(mDataRunnable, timeInterval);
        }
    }

    private void initView() {
        if (mMStarIndex != null) {
            // With a licence the text shows and the add icon hides; with an empty one the add icon
            // shows instead so the user can add a car.
            if (MyTextUtils.isNotEmpty(mMStarIndex.license)) {
                mCarLicense.setText(mMStarIndex.license);
                ViewUtils.gone(add_icon);
                ViewUtils.visible(mCarLicense);
            }else {
                ViewUtils.visible(add_icon);
                ViewUtils.gone(mCarLicense);
            }
            temperature.setText(mMStarIndex.temperature);
            province.setText(mMStarIndex.province);
            weather.setText(mMStarIndex.weather);
            // Appends the unit, e.g. stone "35" shows as "35g".
            stone.setText(String.format("%sg",mMStarIndex.stone));
            
            boolean working = mMStarIndex.deerTime > 0;
            // Nothing changes when the walk state is unchanged, so repeated polls do not restart
            // the walk cycle.
            if (working == isWork) {
                return;
            }

            isWork = working;
            // When isWork has just turned false, doWork does nothing; the running cycle ends on
            // its own and its end listener calls noWork.
            doWork();
        }
    }

    private void doWork() {
        // Walking starts only after the loading layout is gone; during loading showSuccess makes
        // this call itself.
        if (mLoadingLayout.getVisibility() == View.GONE && isWork) {
            work();
        }
    }

    /**
     * Sleep state: the character's image becomes clickable and opens the work centre page, and any
     * walk frame loop is replaced by the sleep loop.
     */
    private void noWork() {
        tanVoice.setImageResource(R.drawable.img_jiaoxingta);
        tanVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ling_neng_liang();
            }
        });
        mHandler.removeCallbacks(mWalkLeftRunnable);
        mHandler.removeCallbacks(mWalkRightRunnable);
        mHandler.removeCallbacks(mSleepRunnable);
        mHandler.post(mSleepRunnable);
    }

    /**
     * Walk state: the click handler is removed, the walk-left frames start and the path animation
     * runs.
     */
    private void work() {
        tanVoice.setImageResource(R.drawable.img_xiaoxianfeng);
        tanVoice.setOnClickListener(null);
        mHandler.removeCallbacks(mWalkLeftRunnable);
        mHandler.removeCallbacks(mWalkRightRunnable);
        mHandler.removeCallbacks(mSleepRunnable);
        mHandler.post(mWalkLeftRunnable);
        animation();
    }

    private Runnable mWalkLeftRunnable = new Runnable() {
        @Override
        public void run() {
            // Plays frames 81 to 106 as a loop by jumping back to 81 each time frame 106 is
            // reached.
            tanLuSvga.setCallback(new SVGACallback() {
                @Override
                public void onFinished() {

                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onPause() {

                }

                @Override
                public void onStep(int frame, double percentage) {
                    if (frame == 106) {
                        tanLuSvga.stepToFrame(81, true);
                    }
                }
            });
            tanLuSvga.stepToFrame(81, true);
        }

    };

    private Runnable mWalkRightRunnable = new Runnable() {
        @Override
        public void run() {
            // Same loop for walking right, over frames 110 to 129.
            tanLuSvga.setCallback(new SVGACallback() {
                @Override
                public void onFinished() {

                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onPause() {

                }

                @Override
                public void onStep(int frame, double percentage) {
                    if (frame == 129) {
                        tanLuSvga.stepToFrame(110, true);
                    }
                }
            });
            tanLuSvga.stepToFrame(110, true);
        }
    };

    private Runnable mSleepRunnable = new Runnable() {
        @Override
        public void run() {
            tanLuSvga.setCallback(new SVGACallback() {
                @Override
                public void onFinished() {

                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onPause() {

                }

                @Override
                public void onStep(int frame, double percentage) {
                    // At frame 79 the sleep clip stops and steps back to frame 0 with play set, so
                    // frames 0 to 79 repeat.
                    if (frame == 79) {
                        tanLuSvga.stopAnimation();
                        tanLuSvga.stepToFrame(0, true);
                    }
                }
            });
            tanLuSvga.stepToFrame(0, true);
        }
    };

    /**
     * A cycle already built is started again rather than rebuilt, so its listeners are never added
     * twice.
     */
    private void animation() {
        if (animatorSet != null) {
            animatorSet.start();
            return;
        }
        // Left phase moves 500 px left and 280 px down; right phase moves back, each axis over 7
        // s, so one full cycle takes 14 s.
        ObjectAnimator walkLeftXAnimator = ObjectAnimator.ofFloat(luLayout, "translationX", 0, -500f);
        ObjectAnimator walkLeftYAnimator = ObjectAnimator.ofFloat(luLayout, "translationY", 0, 280f);
        ObjectAnimator walkRightXAnimator = ObjectAnimator.ofFloat(luLayout, "translationX", -500f, 0);
        ObjectAnimator walkRightYAnimator = ObjectAnimator.ofFloat(luLayout, "translationY", 280f, 0);
        walkLeftYAnimator.setDuration(7000);
        walkLeftXAnimator.setDuration(7000);
        walkRightXAnimator.setDuration(7000);
        walkRightYAnimator.setDuration(7000);

        // Each phase's start swaps the SVGA frame loop so the walking direction matches the
        // movement.
        walkLeftXAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mHandler.removeCallbacks(mWalkLeftRunnable);
                mHandler.removeCallbacks(mWalkRightRunnable);
                mHandler.removeCallbacks(mSleepRunnable);
                mHandler.post(mWalkLeftRunnable);
            }
        });

        walkRightXAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mHandler.removeCallbacks(mWalkLeftRunnable);
                mHandler.removeCallbacks(mWalkRightRunnable);
                mHandler.removeCallbacks(mSleepRunnable);
                mHandler.post(mWalkRightRunnable);
            }
        });

        animatorSet = new AnimatorSet();
        animatorSet.play(walkRightXAnimator).with(walkRightYAnimator);
        // Left X and Y run together, and the right pair starts only after the left pair ends.
        animatorSet.play(walkLeftXAnimator).with(walkLeftYAnimator).before(walkRightXAnimator);
        // At each cycle end the walk repeats while isWork holds; otherwise the character returns
        // to the sleep pose.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isWork) {
                    animatorSet.start();
                }else {
                    noWork();
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Called when the fragment is shown again: resumes polling at once and refreshes user info,
     * then redraws the avatar from the stored login data.
     */
    public void onVisible() {
        Log.e("LIU", "StarFragment");
        startGetData();
        UserWebService.getInstance().getUserInfo(true, new MyAppServerCallBack<GetUserInfoTask.ResJO>() {
            @Override
            public void onSucceed(GetUserInfoTask.ResJO resJO) {
                mUserInfoEntity = AppHelper.getInstance().getUserData().getLoginUserData();
                ImageLoaderHelper.displayAvatar(mUserInfoEntity.getUserIcon(), mUserIcon);
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFailed(Throwable tr) {

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing resumes polling and hiding stops it, so a hidden fragment does not keep
        // fetching.
        if (hidden == false) {
            onVisible();
        }else {
            stopGetData();
        }
    }

    @OnClick(R.id.reload)
    void reload(){
        // Starts a new loading pass from the error view, with the bar reset to 0 and a new fetch.
        start = System.currentTimeMillis();
        showLoading();
        getData();
    }

    @OnClick(R.id.user_icon)
    void userInfo() {
        ActivityNav.user().startUserInfoActivity(mActivity);
    }

    @OnClick(R.id.back)
    void back(){
        onBackBtnClick();
    }

    @OnClick(R.id.stone)
    void stone(){
        ActivityNav.common().startCommonWebView(mActivity, 3, WebViewUrl.STAR_INDEX, null);
    }

    @OnClick(R.id.car_license)
    void car_license(){

    }

    @OnClick(R.id.xing_shi_fu_li)
    void xing_shi_fu_li(){
    }

    @OnClick(R.id.hong_bao)
    void hong_bao(){
    }

    @OnClick(R.id.huo_dong)
    void huo_dong(){
    }

    @OnClick(R.id.add_icon)
    void add_icon(){
        DialogUtils.showTwoBtn(mActivity, "添加汽车", "你尚未添加汽车，是否立即添加？",
                "取消", "确认", false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                break;
                            // The negative button closes the dialog and opens the car control
                            // screen; the positive button only closes it.
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                ActivityNav.car().startCarControlActivity(mActivity);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    @OnClick(R.id.message)
    void message() {
        ActivityNav.user().startMessageCenterActivity(mActivity);
    }

    @OnClick(R.id.ling_neng_liang)
    void ling_neng_liang(){
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.WORK_CENTER, null);
    }

    private void showLoading() {
        // Resets both the counter and the bar's real width to 0 before the first tick so the pass
        // always starts empty.
        width = 0;
        ViewGroup.LayoutParams linearParams = mBarGreen.getLayoutParams(); //取进度条当前的布局参数
        linearParams.width = 0;
        mBarGreen.setLayoutParams(linearParams);
        ViewUtils.visible(mLoadingLayout, mLoading);
        ViewUtils.gone(mLoadingError);
        // The first tick is sent without delay; later ticks reschedule themselves from
        // handleMessage.
        mHandler.sendEmptyMessage(MSG_LOADING);
    }

}
