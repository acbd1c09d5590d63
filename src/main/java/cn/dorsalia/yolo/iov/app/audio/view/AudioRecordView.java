/*
 * A centered, non-cancelable dialog that drives audio recording and playback through its UI state,
 * while an OnVoiceButtonCallBack supplied by the host does the actual recording, playing and
 * saving. The text of start_end serves as the state: start_end() switches on it to start
 * recording, stop recording, play or stop playback. The host reports progress back through timing,
 * onFinish, showTooShort, playDuration and stopPlay, which update the labels, the progress ring
 * and the bar animation. show() picks the starting state from whatever was set beforehand, and
 * dismiss always asks the host to stop both recording and playback.
 */
package cn.dorsalia.yolo.iov.app.audio.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.TimeUtils;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.video.FileUtil;
import cn.dorsalia.yolo.iov.app.widget.progress.CircleProgressView;

import java.io.File;

public class AudioRecordView extends Dialog {

    /**
     * These labels are also state markers: start_end() and the save handler compare displayed text
     * against them, so editing one changes both what is shown and which branch runs.
     */
    private static final String START_RECORD = "点击录音";
    private static final String READY_RECORD = "准备录音";
    private static final String END_RECORD = "点击结束录音";
    private static final String RECORD_ING = "正在录音";
    private static final String RECORD_SUCCESS = "录音成功";
    private static final String PLAY_URL = "正在播放录音";
    private static final String PLAY = "点击播放";
    private static final String PLAY_ING = "正在播放";
    private static final String PAUSE = "点击暂停";
    View record_layout;
    TextView title;
    TextView duration;
    TextView start_end;
    View duration_short;
    ImageView bg_1;
    CircleProgressView progress;
    View bg_2;
    TextView save;

    View re_record;


    public void setFile(File file) {
        mFile = file;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * When non-null at show(), the dialog opens in the recorded state, and the PLAY branch plays
     * this file in preference to mUrl.
     */
    private File mFile;
    private String mUrl;

    private CountDownTimer countTimer;


    public AudioRecordView(Context context) {
        this(context, 0);
    }

    public AudioRecordView(Context context, int themeResId) {
        // A themeResId of 0 selects the default ActionSheetDialog style.
        super(context, themeResId == 0 ? R.style.ActionSheetDialog : themeResId);
        getWindow().setGravity(Gravity.CENTER);//居中显示
        // Back and outside touches cannot close the dialog, so it closes only through dismiss(),
        // which also stops host recording and playback.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.audio_record_view, null);
        record_layout = view.findViewById(R.id.record_layout);
        title = view.findViewById(R.id.title);
        duration = view.findViewById(R.id.duration);
        start_end = view.findViewById(R.id.start_end);
        duration_short = view.findViewById(R.id.duration_short);

        bg_1 = view.findViewById(R.id.bg_1);
        progress = view.findViewById(R.id.progress);
        bg_2 = view.findViewById(R.id.bg_2);
        re_record = view.findViewById(R.id.re_record);
        save = view.findViewById(R.id.save);

        img_1 = view.findViewById(R.id.img_1);
        img_2 = view.findViewById(R.id.img_2);
        img_3 = view.findViewById(R.id.img_3);

        //开始完成
        start_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start_end();
            }
        });

        //功能
        view.findViewById(R.id.func).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start_end();
            }
        });
        //取消
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //保存
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving only acts once the title shows a finished or playing recording; in any
                // other state the tap is ignored and the dialog stays open.
                if (PLAY_ING.equals(title.getText().toString()) || RECORD_SUCCESS.equals(title.getText().toString())) {
                    if (mOnVoiceButtonCallBack != null) {
                        mOnVoiceButtonCallBack.onSaveRecord(mFile);
                    }
                    dismiss();
                }
            }
        });
        //重录

        re_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                re_record();
            }
        });
        //录音按钮：回到准备录音状态
        view.findViewById(R.id.record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                re_record();
            }
        });

        // The animators must exist before timing, playDuration or stopPlay run, because those
        // methods dereference them without null checks.
        anim();

        setContentView(view);
    }

    /**
     * Stops host recording and playback, then resets to the ready state. The label becomes
     * START_RECORD so the next tap starts recording, save turns grey, and the counter and ring
     * return to zero.
     */
    private void re_record() {
        if (mOnVoiceButtonCallBack != null) {
            mOnVoiceButtonCallBack.onStopRecord();
            mOnVoiceButtonCallBack.onStopPlayRecord();
        }
        ViewUtils.visible(record_layout);
        ViewUtils.gone(duration_short);

        title.setText(READY_RECORD);
        bg_1.setImageResource(R.drawable.icon_luyin1);
        ViewUtils.visible(bg_1, progress);
        ViewUtils.gone(bg_2, re_record);
        start_end.setText(START_RECORD);
        save.setTextColor(getContext().getResources().getColor(R.color.gray_99));

        duration.setText("00:00");
        progress.setProgress(0);
    }

    /**
     * The duration is in seconds and serves both as the ring maximum and as the displayed length.
     * start_end becomes PLAY and the title RECORD_SUCCESS, which is what lets the save handler
     * act.
     */
    public void onFinish(final File file, int duration) {
        mFile = file;
        progress.setMax(duration);
        progress.setProgress(0);

        title.setText(RECORD_SUCCESS);
        this.duration.setText(TimeUtils.secToTime(duration));
        ViewUtils.gone(bg_1);
        ViewUtils.visible(bg_2, re_record, progress);
        start_end.setText(PLAY);
        save.setTextColor(getContext().getResources().getColor(R.color.base_green));
    }

    /**
     * Switches to remote playback. The save button gets a new listener that restarts playback from
     * mUrl, and that listener stays in place for the rest of this dialog's life, even after
     * re_record.
     */
    public void onPlayUrl(String url) {
        mUrl = url;
        progress.setProgress(0);

        title.setText(PLAY_URL);
        duration.setText("00:00");
        ViewUtils.gone(bg_1, re_record);
        ViewUtils.visible(bg_2, progress);
        start_end.setText(PLAY);
        save.setText("从头播放");
        save.setTextColor(getContext().getResources().getColor(R.color.base_green));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnVoiceButtonCallBack != null) {
                    // Current playback is stopped before asking for mUrl again, so each tap
                    // restarts from the beginning instead of layering a second playback.
                    mOnVoiceButtonCallBack.onStopPlayRecord();
                    if (mUrl != null) {
                        mOnVoiceButtonCallBack.onPlayRecord(mUrl);
                    }
                }
            }
        });
    }

    /**
     * The host implements these; this class calls every method except onWillCancelRecord and
     * onContinueRecord.
     */
    public interface OnVoiceButtonCallBack {

        void onStartRecord();

        void onStopRecord();

        void onWillCancelRecord();

        void onContinueRecord();

        void onPlayRecord(File file);

        void onSaveRecord(File file);

        void onPlayRecord(String url);

        void onStopPlayRecord();
    }

    private OnVoiceButtonCallBack mOnVoiceButtonCallBack;

    public void setOnVoiceButtonCallBack(OnVoiceButtonCallBack l) {
        this.mOnVoiceButtonCallBack = l;
    }

    void start_end() {
        String text = start_end.getText().toString();
        switch (text) {
            case START_RECORD:
                // Without a callback, the tap changes nothing, so the dialog stays in the ready
                // state.
                if (null != mOnVoiceButtonCallBack) {
                    mOnVoiceButtonCallBack.onStartRecord();
                    title.setText(RECORD_ING);
                    bg_1.setImageResource(R.drawable.icon_luyin2);
                    // The ring maximum is 300 units, matching timing's per-second updates, so the
                    // ring fills after 300 seconds.
                    progress.setMax(60 * 5);
                    progress.setProgress(0);
                    ViewUtils.visible(bg_1, progress);
                    ViewUtils.gone(bg_2, re_record);
                    start_end.setText(END_RECORD);
                    save.setTextColor(getContext().getResources().getColor(R.color.gray_99));
                }
                break;
            case END_RECORD:
                if (null != mOnVoiceButtonCallBack) {
                    // Only the host is notified here; the UI changes once the host calls onFinish
                    // or showTooShort.
                    mOnVoiceButtonCallBack.onStopRecord();
                }
                break;
            case PLAY:
                if (null != mOnVoiceButtonCallBack) {
                    if (mFile != null) {
                        mOnVoiceButtonCallBack.onPlayRecord(mFile);
                    } else if(mUrl!=null){
                        mOnVoiceButtonCallBack.onPlayRecord(mUrl);
                    }
                }
                break;
            case PAUSE:
                if (null != mOnVoiceButtonCallBack) {
                    // The label stays PAUSE until the host calls stopPlay, which sets it back to
                    // PLAY.
                    mOnVoiceButtonCallBack.onStopPlayRecord();
                }
                break;
            default:
        }
    }

    /**
     * Hides the recording panel and shows the too-short notice; only re_record makes record_layout
     * visible again.
     */
    public void showTooShort() {
        ViewUtils.gone(record_layout);
        ViewUtils.visible(duration_short);
    }

    /**
     * time is elapsed seconds against a fixed maximum of 300, so time 150 fills half the ring.
     */
    public void timing(int time) {
        anmi1.isRunning();
        duration.setText(TimeUtils.secToTime(time));

        progress.setMax(60 * 5);
        progress.setProgress(time);
    }

    /**
     * The shown time is one more than reported, capped at max. For example, time 9 with max 10
     * shows 10, and time 10 with max 10 also shows 10 rather than 11. The label becomes PAUSE so
     * the next tap stops playback.
     */
    public void playDuration(int time, int max) {
        anmi1.start();
        anmi2.start();
        anmi3.start();
        time += 1;
        // A non-empty mUrl keeps the remote-playback title. Otherwise PLAY_ING is shown, which the
        // save handler also accepts.
        if (MyTextUtils.isNotEmpty(mUrl)) {
            title.setText(PLAY_URL);
        } else {
            title.setText(PLAY_ING);
        }

        start_end.setText(PAUSE);
        if (time > max) {
            time = max;
        }
        duration.setText(TimeUtils.secToTime(time));
        progress.setMax(max);
        progress.setProgress(time);
    }


    private final View img_1;
    private final View img_2;
    private final View img_3;
    private ObjectAnimator anmi1, anmi2, anmi3;

    /**
     * Three bars bounce 10 pixels up and down over a one-second linear loop, with img_2 moving
     * opposite to the other two. They move only between playDuration and stopPlay.
     */
    private void anim() {
        anmi1 = ObjectAnimator.ofFloat(img_1, "translationY",
                0, 10, -10, 0);
        anmi1.setRepeatMode(ValueAnimator.REVERSE);//设置循环模式，反转
        anmi1.setRepeatCount(ValueAnimator.INFINITE);//设置循环次数
        anmi1.setInterpolator(new LinearInterpolator());
        anmi1.setDuration(1000);//设置时间


        anmi2 = ObjectAnimator.ofFloat(img_2, "translationY",
                0, -10, 10, 0);
        anmi2.setRepeatMode(ValueAnimator.REVERSE);//设置循环模式，反转
        anmi2.setRepeatCount(ValueAnimator.INFINITE);//设置循环次数
        anmi2.setInterpolator(new LinearInterpolator());
        anmi2.setDuration(1000);//设置时间


        anmi3 = ObjectAnimator.ofFloat(img_3, "translationY",
                0, 10, -10, 0);
        anmi3.setRepeatMode(ValueAnimator.REVERSE);//设置循环模式，反转
        anmi3.setRepeatCount(ValueAnimator.INFINITE);//设置循环次数
        anmi3.setInterpolator(new LinearInterpolator());
        anmi3.setDuration(1000);//设置时间
    }

    /**
     * Pauses the bars and returns the title to PLAY_URL or RECORD_SUCCESS, then sets the label to
     * PLAY so the next tap plays again.
     */
    public void stopPlay() {
        anmi1.pause();
        anmi2.pause();
        anmi3.pause();
        if (MyTextUtils.isNotEmpty(mUrl)) {
            title.setText(PLAY_URL);
        } else {
            title.setText(RECORD_SUCCESS);
        }
        start_end.setText(PLAY);
    }

    @Override
    public void dismiss() {
        // The host is told to stop both even when nothing is recording or playing.
        if (null != mOnVoiceButtonCallBack) {
            mOnVoiceButtonCallBack.onStopRecord();
            mOnVoiceButtonCallBack.onStopPlayRecord();
        }
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        if (mFile != null) {
            // The local file's duration is divided by 1000 and truncated to whole seconds, so a
            // value of 4999 yields 4.
            onFinish(mFile, (int) (FileUtil.getLocalVideoDuration(mFile.getPath()) / 1000));
        } else if (mUrl != null) {
            onPlayUrl(mUrl);
        } else {
            re_record();
        }
    }
}
