/*
 * Describes a POST to CarWebUrl.VALID_DIN that sends an sn and din pair; the reply's status field
 * is private and is exposed only through ResJO.isError.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.url.CarWebUrl;

public class ValidDinTask extends BaseTask {

    public ValidDinTask(boolean needLogin, BodyJO data, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.POST, CarWebUrl.VALID_DIN, needLogin, data, callBack, null);
    }

    // 车辆选择、验证DIN码

    public static class BodyJO {
        public String sn;
        public String din;
    }

    public static class ResJO {
        private int status;

        /**
         * Only a status of exactly -1 counts as an error, so 0 (the int default) and every other
         * value report false.
         */
        public boolean isError(){
            if(status == -1){
                return true;
            }
            return false;
        }
    }

}
