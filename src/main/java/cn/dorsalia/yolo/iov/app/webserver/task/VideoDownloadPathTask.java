/*
 * Asks the video service where a clip of the car's device can be fetched: the clip is named by the
 * car and its time span; the reply has its address, file name, size and time span.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.url.CarWebUrl;

/**
 * 获取视频下载地址
 */
public class VideoDownloadPathTask extends BaseTask {

    public VideoDownloadPathTask(boolean needLogin, BodyJO body, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.GET, CarWebUrl.VIDEO_DOWNLOAD_PATH, needLogin, body, callBack, null);
    }

    public static class BodyJO {
        public String carId;
        public long startTime;
        public long endTime;
    }

    public static final class ResJO {
        public String url;
        public String fileName;
        /** bytes */
        public long fileSize;
        public long startTime;
        public long endTime;
    }
}
