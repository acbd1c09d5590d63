/*
 * Fetches banner carousel items with a POST whose BodyJO names the screen area; the reply holds a
 * list of MineBanner entries.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.three.MineBanner;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

import java.util.ArrayList;

/**
 * 获取轮播数据
 *
 */

public class MineBannerTask extends BaseTask {

    public MineBannerTask(boolean needLogin, BodyJO bodyJO, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.POST, UserWebUrl.MINE_BANNER, needLogin, bodyJO, callBack, null);
    }

    public static final class BodyJO {
        /**
         * 1：顶部，2：中部，3：底部
         */
        public int bannerArea = 2;
    }

    public static class ResJO {
        public ArrayList<MineBanner> bannerList;
    }
}
