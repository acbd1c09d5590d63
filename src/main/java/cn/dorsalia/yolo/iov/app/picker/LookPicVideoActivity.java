/*
 * Shows either one picture or one video, chosen by the "mediatype" boolean extra of the launching
 * intent. A non-empty URL extra is used first, and the content path is the fallback. Pictures load
 * through Glide. In edit mode a picture can be cropped, and next() hands the resulting path back
 * to the caller. Videos play in a VideoView whose listeners post messages to a weak-referenced
 * handler, which drives a 500 ms progress loop, the duration label and a buffering indicator. The
 * progress loop also derives the completed flag that the play/pause controls read, and
 * onResume/onPause start and stop the loop along with playback.
 */
package cn.dorsalia.yolo.iov.app.picker;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.util.ImageUtils;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.lang.ref.WeakReference;

public class LookPicVideoActivity extends BaseActivity {

    @BindView(R.id.img)
    ImageView mImageView;

    @BindView(R.id.video_view_layout)
    View mVideoViewLayout;

    @BindView(R.id.video_view)
    VideoView mVideoView;

    @BindView(R.id.edit_layout)
    View edit_layout;

    private View headerView;
    private View bottomView;
    @BindView(R.id.video_bar_bottom)
    View videoBar;
    private TextView mDuration;
    private TextView mTime;
    private SeekBar mPlayerSeekBar;
    private ImageView mStartPlayer;
    private ImageView mStartImage;
    private ImageView mProgressBar;
    private TextView mTipPrompt;
    private ImageView mFullScreen;

    private AnimationDrawable mAnimDrawable;
    private String path;
    private String url;
    private boolean isVideo;
    private boolean isEdit;
    private boolean autoPlay;

    /**
     * Every message for this screen goes through this handler, which runs on the main thread. The
     * handler holds the activity only weakly, so the self-rescheduling progress messages do not
     * keep a destroyed activity alive.
     */
    private final Handler mHandler = new MyHandler(this);

    protected static final int MSG_PROGRESS = 0x110;
    protected static final int MSG_DURATION = 0x111;
    protected static final int MSG_BUFFERING_START = 0x112;
    protected static final int MSG_BUFFERING_END = 0x113;
    protected static final int MSG_BUFFER_TIMEOUT = 0x11C;
    protected static final int MSG_STREAM_CHECK = 0x117;
    private static final int MESSAGE_VIDEO_START = 1006;
    /**
     * Holds 0 or 1. updateProgress recomputes it on every tick, and 1 means the position is within
     * the last 500 ms of a known duration.
     */
    private int mPlaybackCompleted = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_pic_video);
        ButterKnife.bind(this);
        setStatusColor(mActivity, getTranslate(), false, R.color.black);
        Intent intent = getIntent();
        isVideo = intent.getBooleanExtra("mediatype", false);
        isEdit = IntentExtra.isEdit(intent);
        url = IntentExtra.getUrl(intent);
        path = IntentExtra.getContent(intent);
        // When this is false, onPrepared pauses the video right after preparation and shows the
        // paused controls.
        autoPlay = IntentExtra.getContentBoolean(intent);
        if (isVideo) {
            video();
        } else {
            // The edit bar (crop and confirm) is only ever shown for pictures, never for videos.
            if (isEdit)
                ViewUtils.visible(edit_layout);
            ViewUtils.gone(mVideoViewLayout, videoBar);
            ViewUtils.visible(mImageView);
            // A non-empty URL wins; otherwise the content path is loaded as a local file.
            if (MyTextUtils.isNotEmpty(url)) {
                // Both the memory and disk caches are bypassed, so each load reads the source
                // itself rather than an earlier cached copy of the same path.
                Glide.with(mActivity)
                        .load(Uri.parse(url))
                        .placeholder(R.drawable.bg_load_placeholder_default)
                        .skipMemoryCache(true)
                        .error(R.drawable.bg_load_placeholder_default)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(mImageView);
            } else {
                Glide.with(mActivity)
                        .load(new File(path))
                        .placeholder(R.drawable.bg_load_placeholder_default)
                        .skipMemoryCache(true)
                        .error(R.drawable.bg_load_placeholder_default)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(mImageView);
            }
        }
    }


    /**
     * initVideoView must run before setVideoURI so the prepared and info listeners are attached
     * before preparation can finish. The progress loop starts here, before the duration is known;
     * updateProgress copes with a duration of -1 at that stage.
     */
    private void video() {
        initVideoView();
        Uri uri;
        if (MyTextUtils.isNotEmpty(url))
            uri = Uri.parse(url);
        else
            uri = Uri.fromFile(new File(path));
        ViewUtils.visible(mVideoViewLayout, videoBar);
        ViewUtils.gone(mImageView);
        mVideoView.setVideoURI(uri);
        mHandler.removeMessages(MSG_PROGRESS);
        mHandler.sendEmptyMessage(MSG_PROGRESS);
    }

    private void initVideoView() {
        headerView = findViewById(R.id.top_layout);
        bottomView = findViewById(R.id.bottom_view);
        mDuration = findViewById(R.id.video_duration);
        mTime = findViewById(R.id.video_time);
        mPlayerSeekBar = findViewById(R.id.player_seekbar);
        // The seek bar's max is set to the duration in ms in handleMessage, so its progress is a
        // position in ms. Seeking happens only when the finger is lifted, and the progress loop is
        // restarted first so the display follows the new position.
        mPlayerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (mVideoView != null) {
                    mHandler.removeMessages(MSG_PROGRESS);
                    mHandler.sendEmptyMessage(MSG_PROGRESS);
                    mVideoView.seekTo(progress);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });

        mStartPlayer = findViewById(R.id.video_play);
        // The play/pause button stays invisible until onPrepared posts MESSAGE_VIDEO_START.
        ViewUtils.invisible(mStartPlayer);
        mStartPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseResume();
            }
        });

        mProgressBar = findViewById(R.id.progress);
        // The spinner's background has to be an AnimationDrawable for this cast. It animates from
        // the moment the view opens until buffering ends or pauseView stops it.
        mAnimDrawable = (AnimationDrawable) mProgressBar.getBackground();
        mAnimDrawable.start();
        mStartImage = findViewById(R.id.video_activity_start);
        mStartImage.setVisibility(View.INVISIBLE);
        mStartImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                doPauseResume();
            }
        });

        mTipPrompt = findViewById(R.id.tip_prompt);
        mTipPrompt.setVisibility(View.INVISIBLE);

        mFullScreen = findViewById(R.id.video_activity_fullscreen);
        mFullScreen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mStartImage.setVisibility(View.GONE);
                // The toggle is chosen from the current orientation: portrait enters landscape
                // full screen, and anything else returns to portrait.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    fullScreen();
                } else {
                    exitFullScreen();
                }
            }
        });

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            mFullScreen.setImageResource(R.drawable.video_fullscreen);
        else {
            mFullScreen.setImageResource(R.drawable.video_fullscreen_s);
        }

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer arg0) {
                Log.e(tag, "onPrepared");
                int duration = mVideoView.getDuration();
                // The duration in ms travels in arg1. Any duration message still queued is dropped
                // first, so only the newest value is shown.
                Message message = mHandler.obtainMessage(MSG_DURATION, duration, 0);
                mHandler.removeMessages(MSG_DURATION);
                mHandler.sendMessage(message);
                mHandler.sendEmptyMessage(MESSAGE_VIDEO_START);
                if (!autoPlay) {
                    mVideoView.pause();
                    pauseView();
                }
            }
        });

        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer arg0, int what, int extra) {
                // A buffering start shows the indicator only after a 5 s delay, so short stalls
                // never flash it. Any other info event cancels that pending message and hides the
                // indicator. Returning false leaves the event to the default handling as well.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    Message message = new Message();
                    message.what = MSG_BUFFERING_START;
                    message.arg1 = 0;
                    mHandler.sendMessageDelayed(message, (long) 5 * 1000);
                } else {
                    mHandler.removeMessages(MSG_BUFFERING_START);
                    mHandler.sendEmptyMessage(MSG_BUFFERING_END);
                }
                return false;
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
        }
    }

    @OnClick(R.id.edit_pic)
    void edit_pic() {
        // The request code 2217 is the one onActivityResult checks before reading the crop result.
        ActivityNav.common().startImageCropActivity(mActivity, path, 2217);
    }

    @OnClick(R.id.back)
    void back() {
        onBackBtnClick();
    }

    @OnClick(R.id.next)
    void next() {
        Intent intent = new Intent();
        // path is the crop output if a crop succeeded (see onActivityResult), otherwise the
        // original content path.
        IntentExtra.setContent(intent, path);
        setResult(RESULT_OK, intent);
        onBackBtnClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on the first resume, possibly before preparation, and onPrepared still
        // pauses the video when autoPlay is false. The progress loop is restarted because onPause
        // removed it.
        if (isVideo && mVideoView != null){
            mHandler.removeMessages(MSG_PROGRESS);
            mHandler.sendEmptyMessage(MSG_PROGRESS);
            mVideoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isVideo && mVideoView != null) {
            // Removing MSG_PROGRESS stops the 500 ms loop while the screen is in the background.
            mHandler.removeMessages(MSG_PROGRESS);
            mVideoView.pause();
            updatePausePlay();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2217) {
                // The shown picture is replaced by the crop output, and path is updated so that
                // next() returns the cropped file.
                path = ImageUtils.getCropImageTempFilePath(mActivity);
                Glide.with(mActivity)
                        .load(new File(path))
                        .placeholder(R.drawable.bg_load_placeholder_default)
                        .skipMemoryCache(true)
                        .error(R.drawable.bg_load_placeholder_default)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(mImageView);
            }
        }
    }

    /**
     * The play/pause button and the centre start image both come here. When playback reads as
     * completed, a press rewinds to 0 and restarts the progress loop instead of pausing. When the
     * video is not playing, a press starts it.
     */
    private void doPauseResume() {
        if (mVideoView != null) {
            if (mVideoView.isPlaying()) {

                //是否是播放完成
                if (mPlaybackCompleted == 1) {
                    mVideoView.seekTo(0);
                    mPlaybackCompleted = 0;
                    mHandler.removeMessages(MSG_PROGRESS);
                    mHandler.sendEmptyMessage(MSG_PROGRESS);
                } else
                    mVideoView.pause();

            } else {
                mVideoView.start();
            }
            updatePausePlay();
        }
    }

    /**
     * Clears the system UI flags that fullScreen sets and shows the header and bottom views
     * again.
     */
    public void exitFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 设置成普通模式显示虚拟按键
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            uiOptions &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOptions &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            uiOptions &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewUtils.visible(bottomView, headerView);
        mFullScreen.setImageResource(R.drawable.video_fullscreen);
    }

    /**
     * Forces landscape, hides the navigation and status bars in sticky immersive mode, and hides
     * the header and bottom views so the video fills the screen.
     */
    private void fullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Hide the navigation and status bars in immersive sticky mode
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewUtils.gone(bottomView, headerView);
        mFullScreen.setImageResource(R.drawable.video_fullscreen_s);

    }

    /**
     * Does nothing while the position is 0, so before playback moves the controls stay as
     * initVideoView or pauseView left them. A video that is playing but reads as completed gets
     * the paused look.
     */
    private void updatePausePlay() {

        Log.e(tag, "updatePausePlay:" + mVideoView.isPlaying() + ":" + mPlaybackCompleted);
        if (mVideoView.getCurrentPosition() > 0) {
            if (mVideoView.isPlaying() && mPlaybackCompleted == 0) {
                mStartPlayer.setBackgroundResource(R.drawable.icon_zanting);
                mStartImage.setVisibility(View.GONE);
            } else {
                pauseView();
            }
        }
    }

    /**
     * Shows the play icon and the centre start image, hides the spinner and tip, and stops the
     * spinner animation.
     */
    private void pauseView() {
        mStartPlayer.setBackgroundResource(R.drawable.video_bofang);
        mStartImage.setVisibility(View.VISIBLE);
        ViewUtils.visible(mStartImage);
        ViewUtils.gone(mProgressBar, mTipPrompt);
        if (mAnimDrawable != null && mAnimDrawable.isRunning()) {
            mAnimDrawable.stop();
        }
    }

    /**
     * MyHandler forwards messages here only while the activity is still reachable.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_VIDEO_START:
                ViewUtils.visible(mStartPlayer);
                break;
            case MSG_PROGRESS:
                updateProgress();
                // Each tick schedules the next one 500 ms later. Callers remove pending ticks
                // before sending a new one, so only one loop runs at a time.
                mHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 500);
                break;
            case MSG_DURATION:
                mPlayerSeekBar.setMax(msg.arg1);
                mDuration.setText(stringForTime(msg.arg1));
                break;
            case MSG_BUFFERING_START:
                ViewUtils.gone(mStartImage);
                ViewUtils.visible(mProgressBar, mTipPrompt);
                mTipPrompt.setText("缓冲中");
                if (mAnimDrawable != null && !mAnimDrawable.isRunning()) {
                    mAnimDrawable.start();
                }
                // Repeated buffering starts never queue more than one 60 s timeout message.
                if (!mHandler.hasMessages(MSG_BUFFER_TIMEOUT)) {
                    mHandler.sendEmptyMessageDelayed(MSG_BUFFER_TIMEOUT, 60 * 1000);
                }
                break;
            case MSG_BUFFERING_END:
                ViewUtils.gone(mProgressBar, mTipPrompt);
                if (mAnimDrawable != null && mAnimDrawable.isRunning()) {
                    mAnimDrawable.stop();
                }
                break;
        }
    }

    /**
     * Splits milliseconds into fields: 3725000 gives 3725 s, which is hours 1, minutes 2, seconds
     * 5, and is shown as "1:02:05". 65000 has no hours and is shown as "01:05".
     */
    private String stringForTime(long timeMs) {
        int totalSeconds = (int) timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return String.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    private void updateProgress() {
        if (mVideoView != null) {
            int progress = mVideoView.getCurrentPosition();
            int duration = mVideoView.getDuration();
            Log.e(tag, "updateProgress:" + progress + ":" + duration);

            // Treat the last 500 ms of a known duration as playback completed
            mPlaybackCompleted = (duration == -1) ? 0
                    : (duration != 0 && duration - progress < 500) ? 1 : 0;
            mTime.setText(stringForTime(progress));
            mPlayerSeekBar.setProgress(progress);

            updatePausePlay();
        }
    }

    /**
     * Keeps only a weak reference, so a message arriving after the activity has been collected is
     * ignored.
     */
    static final class MyHandler extends Handler {

        private final WeakReference<LookPicVideoActivity> mObj;

        public MyHandler(LookPicVideoActivity obj) {
            mObj = new WeakReference<LookPicVideoActivity>(obj);
        }

        @Override
        public void handleMessage(Message msg) {
            LookPicVideoActivity activity = mObj.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }


}
