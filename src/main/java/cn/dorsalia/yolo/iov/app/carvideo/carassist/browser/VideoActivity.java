/*
 * Plays a clip of the car's device (the alarm video of a message, sub-type 9003): shows the name,
 * size, time and duration it was started with, asks the video service for the clip's address and
 * details (VideoDownloadPathTask) and plays it in a VideoView with playback controls.
 */
package cn.dorsalia.yolo.iov.app.carvideo.carassist.browser;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.TimeUtils;
import cn.dorsalia.yolo.iov.app.util.ToastUtils;
import cn.dorsalia.yolo.iov.app.webserver.OkHttpManager;
import cn.dorsalia.yolo.iov.app.webserver.callback.BlockedCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.car.CarInfoEntity;
import cn.dorsalia.yolo.iov.app.webserver.result.car.VideoFileInfo;
import cn.dorsalia.yolo.iov.app.webserver.task.VideoDownloadPathTask;

/**
 * The fields first show the text passed in the intent. Once the video service answers, they are
 * replaced with the clip's own details and the clip plays.
 */
public class VideoActivity extends BaseActivity {

    private VideoView mVideoView;
    private TextView mName;
    private TextView mSize;
    private TextView mTime;
    private TextView mDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        bindHeaderView();
        mVideoView = findViewById(R.id.video_view);
        mName = findViewById(R.id.video_name);
        mSize = findViewById(R.id.video_size);
        mTime = findViewById(R.id.video_time);
        mDuration = findViewById(R.id.video_duration);
        // The MediaController gives the VideoView its on-screen play, pause and seek controls.
        mVideoView.setMediaController(new MediaController(this));
        // The header title depends on the isGaoJin flag of the file passed in the intent. A
        // missing file gives the plain title.
        VideoFileInfo file = (VideoFileInfo) getIntent().getSerializableExtra("key_4g_file");
        setHeaderTitle(file != null && file.isGaoJin ? "告警视频" : "视频");
        // These extras are shown at once, before any request is made. A missing extra leaves its
        // field empty.
        show(getIntent().getStringExtra("key_video_name"), getIntent().getStringExtra("key_4g_file_size"),
                getIntent().getStringExtra("key_4g_file_time"), getIntent().getStringExtra("key_4g_file_duration"));
        // Without a file in the intent, no request is made and nothing plays.
        if (file != null) {
            getPath(file);
        }
    }

    private void show(String name, String size, String time, String duration) {
        mName.setText(name);
        mSize.setText(size);
        mTime.setText(time);
        mDuration.setText(duration);
    }

    private void getPath(VideoFileInfo file) {
        VideoDownloadPathTask.BodyJO body = new VideoDownloadPathTask.BodyJO();
        // The carId comes from the car of the logged-in user. If there is no car, null is sent.
        CarInfoEntity car = getAppHelper().getCarListData().getCar(getLoginUserId());
        body.carId = car == null ? null : car.getCarId();
        // The clip is requested by the file's start and end times.
        body.startTime = file.startTime;
        body.endTime = file.endTime;
        mBlockDialog.show();
        OkHttpManager.getInstance().execute(new VideoDownloadPathTask(true, body, new BlockedCallBack<VideoDownloadPathTask.ResJO>(mActivity, mBlockDialog) {
            @Override
            public void onSucceed(VideoDownloadPathTask.ResJO clip) {
                mBlockDialog.dismiss();
                // If the result is null or has no URL, a toast appears and nothing plays. The
                // fields keep the values from the intent.
                if (clip == null || MyTextUtils.isEmpty(clip.url)) {
                    ToastUtils.showFailure(mActivity, "没有找到视频");
                    return;
                }
                // The duration is computed as endTime minus startTime of the returned clip, not
                // taken from the intent.
                show(clip.fileName, MyTextUtils.getSize(clip.fileSize),
                        TimeUtils.getDate(clip.startTime, "yyyy/MM/dd HH:mm"),
                        TimeUtils.durationForTime(clip.endTime - clip.startTime));
                mVideoView.setVideoURI(Uri.parse(clip.url));
                mVideoView.start();
            }
        }));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the screen leaves the foreground.
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        // stopPlayback() runs before super.onDestroy(), so the player is stopped while the
        // activity is still intact.
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
