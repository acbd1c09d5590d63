/*
 * The car-side web services: each method builds its task and runs it through OkHttpManager.
 * getCarLst stores the user's cars in AppHelper's car list before the caller's callback (which may
 * be null) hears of it.
 */
package cn.dorsalia.yolo.iov.app.webserver;

import cn.dorsalia.yolo.iov.app.sys.AppHelper;
import cn.dorsalia.yolo.iov.app.webserver.callback.ForwardCallBack;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.PopUp;
import cn.dorsalia.yolo.iov.app.webserver.result.StartAd;
import cn.dorsalia.yolo.iov.app.webserver.result.car.CarInfoEntity;
import cn.dorsalia.yolo.iov.app.webserver.result.car.CarModelParams;
import cn.dorsalia.yolo.iov.app.webserver.result.cardynamic.CarDynamicDto;
import cn.dorsalia.yolo.iov.app.webserver.result.cardynamic.CarDynamicEntity;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.CarTraceDetailDto;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.CarTraceDetailEntity;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.CarTraceDto;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.CarTraceLstEntity;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.UseCarJournalDto;
import cn.dorsalia.yolo.iov.app.webserver.result.three.DayTraceReportEntity;
import cn.dorsalia.yolo.iov.app.webserver.result.three.YiBiaoEntity;
import cn.dorsalia.yolo.iov.app.webserver.task.AddShareAppTask;
import cn.dorsalia.yolo.iov.app.webserver.task.BaseTask;
import cn.dorsalia.yolo.iov.app.webserver.task.BindCarTask;
import cn.dorsalia.yolo.iov.app.webserver.task.CarDynamicTask;
import cn.dorsalia.yolo.iov.app.webserver.task.CarLstTask;
import cn.dorsalia.yolo.iov.app.webserver.task.CarModelParamsTask;
import cn.dorsalia.yolo.iov.app.webserver.task.DayTraceReportTask;
import cn.dorsalia.yolo.iov.app.webserver.task.DelNoteTask;
import cn.dorsalia.yolo.iov.app.webserver.task.LivePublishTask;
import cn.dorsalia.yolo.iov.app.webserver.task.MyCarTask;
import cn.dorsalia.yolo.iov.app.webserver.task.PopUpTask;
import cn.dorsalia.yolo.iov.app.webserver.task.StartAdTask;
import cn.dorsalia.yolo.iov.app.webserver.task.TraceDelTask;
import cn.dorsalia.yolo.iov.app.webserver.task.TraceDetailTask;
import cn.dorsalia.yolo.iov.app.webserver.task.TraceListTask;
import cn.dorsalia.yolo.iov.app.webserver.task.UptCarTask;
import cn.dorsalia.yolo.iov.app.webserver.task.UptNoteTask;
import cn.dorsalia.yolo.iov.app.webserver.task.UseCarJournalTask;
import cn.dorsalia.yolo.iov.app.webserver.task.ValidCarTask;
import cn.dorsalia.yolo.iov.app.webserver.task.ValidDinTask;
import cn.dorsalia.yolo.iov.app.webserver.task.ViewShareAppTask;
import cn.dorsalia.yolo.iov.app.webview.data.WeiXinShareData;

import java.util.ArrayList;

/**
 * One shared instance serves every caller, and the class keeps no state beyond it, so the only
 * state its calls touch is AppHelper's user id and car list.
 */
public class CarWebService {

    /**
     * Set once by getInstance and not reset anywhere in this class.
     */
    private static CarWebService sInstance;

    /**
     * Lazy creation under the class lock, so two threads that call first at the same moment still
     * get the same instance.
     */
    public static synchronized CarWebService getInstance() {
        if (sInstance == null) {
            sInstance = new CarWebService();
        }
        return sInstance;
    }

    /**
     * Every request method here funnels through this call. The CallWrapper that execute returns is
     * dropped, so callers of this service get no handle on the request once it is queued.
     */
    private static void run(BaseTask task) {
        OkHttpManager.getInstance().execute(task);
    }

    /* 车辆 */

    public void getCarLst(boolean needLogin, final MyAppServerCallBack<ArrayList<CarInfoEntity>> callBack) {
        // The user is taken when the request starts, so a list that arrives after a logout or a
        // switch of user is kept for the user it was asked for.
        final String userId = AppHelper.getInstance().getUserId();
        // ForwardCallBack runs keep before it hands a success to callBack. A failure or an error
        // reaches callBack with nothing stored, so the car list is left as it was.
        run(new CarLstTask(needLogin, new ForwardCallBack<ArrayList<CarInfoEntity>>(callBack) {
            @Override
            protected void keep(ArrayList<CarInfoEntity> cars) {
                // The list goes to setCarList as the reply parsed it, null or empty included,
                // under the user id read when the request began.
                AppHelper.getInstance().getCarListData().setCarList(userId, cars);
            }
        }));
    }

    /**
     * The driving score of the user's current car.
     */
    public void getMyCar(boolean needLogin, MyAppServerCallBack<YiBiaoEntity> callBack) {
        MyCarTask.BodyJO body = new MyCarTask.BodyJO();
        // Unlike getCarLst, the user id is read now, at call time, and the car is whatever getCar
        // returns for that user at this moment. The score therefore follows the car list's state
        // when the request is built.
        CarInfoEntity car = AppHelper.getInstance().getCarListData().getCar(AppHelper.getInstance().getUserId());
        // With no car on record the request still goes out, with a null carId in its body.
        body.carId = car == null ? null : car.getCarId();
        run(new MyCarTask(needLogin, body, callBack));
    }

    public void getCarModelParams(boolean needLogin, String carId, String modelId, MyAppServerCallBack<ArrayList<CarModelParams>> callBack) {
        // Both ids are copied into the body unchecked, and a null stays null.
        CarModelParamsTask.BodyJO body = new CarModelParamsTask.BodyJO();
        body.carId = carId;
        body.modelId = modelId;
        run(new CarModelParamsTask(needLogin, body, callBack));
    }

    public void getCarDynamic(boolean needLogin, String carId, CarDynamicDto params, MyAppServerCallBack<CarDynamicEntity> callBack) {
        // params travels whole inside the body beside carId; how its fields are sent is decided by
        // CarDynamicTask.
        CarDynamicTask.BodyJO body = new CarDynamicTask.BodyJO();
        body.carId = carId;
        body.params = params;
        run(new CarDynamicTask(needLogin, body, callBack));
    }

    /* 轨迹 */

    public void getCarTravelLst(boolean needLogin, CarTraceDto query, MyAppServerCallBack<CarTraceLstEntity> callBack) {
        // A null query is swapped for a new CarTraceDto with its default fields, so the list task
        // always gets a query object. A query that is given is passed on as the same object.
        run(new TraceListTask(needLogin, query == null ? new CarTraceDto() : query, callBack));
    }

    public void getCarTrackPoints(boolean needLogin, CarTraceDetailDto query, MyAppServerCallBack<CarTraceDetailEntity> callBack) {
        // Unlike the trip list, the detail query is passed on as given, null included.
        run(new TraceDetailTask(needLogin, query, callBack));
    }

    /**
     * @param id the trip's car id or device id (callers pass either)
     */
    public void delTrace(boolean needLogin, String id, long endTime, MyAppServerCallBack<TraceDelTask.ResJO> callBack) {
        // id and endTime go into the body together and are copied as given.
        TraceDelTask.BodyJO body = new TraceDelTask.BodyJO();
        body.id = id;
        body.endTime = endTime;
        run(new TraceDelTask(needLogin, body, callBack));
    }

    public void delNote(boolean needLogin, long endTime, MyAppServerCallBack<DelNoteTask.ResJO> callBack) {
        // The body carries endTime and nothing else.
        DelNoteTask.BodyJO body = new DelNoteTask.BodyJO();
        body.endTime = endTime;
        run(new DelNoteTask(needLogin, body, callBack));
    }

    public void upNote(boolean needLogin, String note, long endTime, int useFlag, MyAppServerCallBack<UptNoteTask.ResJO> callBack) {
        // The note text goes into the body's nodeText field; endTime and useFlag are copied
        // unchanged.
        UptNoteTask.BodyJO body = new UptNoteTask.BodyJO();
        body.nodeText = note;
        body.endTime = endTime;
        body.useFlag = useFlag;
        run(new UptNoteTask(needLogin, body, callBack));
    }

    /**
     * @param day any time of the day, or null for today
     */
    public void getUseCarJournal(boolean needLogin, String carId, Long day, MyAppServerCallBack<UseCarJournalDto> callBack) {
        // day stays a boxed Long all the way into the body, so a null from the caller reaches the
        // task as null rather than being turned into 0.
        UseCarJournalTask.BodyJO body = new UseCarJournalTask.BodyJO();
        body.carId = carId;
        body.day = day;
        run(new UseCarJournalTask(needLogin, body, callBack));
    }

    /**
     * The car's report over [startTime, endTime): totals, scores and trips.
     */
    public void getDayTraceReport(boolean needLogin, String carId, long startTime, long endTime, MyAppServerCallBack<DayTraceReportEntity> callBack) {
        // Both bounds are copied as given, with no ordering check made here.
        DayTraceReportTask.BodyJO body = new DayTraceReportTask.BodyJO();
        body.carId = carId;
        body.startTime = startTime;
        body.endTime = endTime;
        run(new DayTraceReportTask(needLogin, body, callBack));
    }

    /* 车型、绑定 */

    /** The models that fit the licence. */
    public void validCar(boolean needLogin, String licence, MyAppServerCallBack<ValidCarTask.ResJO> callBack) {
        // The licence argument goes into the body field lisence.
        ValidCarTask.BodyJO body = new ValidCarTask.BodyJO();
        body.lisence = licence;
        run(new ValidCarTask(needLogin, body, callBack));
    }

    /** Whether the device's SN and number go together and the device is free. */
    public void validDin(boolean needLogin, String sn, String din, MyAppServerCallBack<ValidDinTask.ResJO> callBack) {
        // Both values go into one body and one request, so the check covers them as a pair, not
        // each on its own.
        ValidDinTask.BodyJO body = new ValidDinTask.BodyJO();
        body.sn = sn;
        body.din = din;
        run(new ValidDinTask(needLogin, body, callBack));
    }

    public void bindCar(boolean needLogin, String license, String modelId, String sn, String din, MyAppServerCallBack<CarInfoEntity> callBack) {
        // All four binding values travel in one body. The CarInfoEntity in the reply goes only to
        // callBack and is not added to AppHelper's car list here, unlike in getCarLst.
        BindCarTask.BodyJO body = new BindCarTask.BodyJO();
        body.license = license;
        body.modelId = modelId;
        body.sn = sn;
        body.din = din;
        run(new BindCarTask(needLogin, body, callBack));
    }

    public void uptCar(boolean needLogin, String carId, String modelId, MyAppServerCallBack<CarInfoEntity> callBack) {
        // As with bindCar, the updated CarInfoEntity reaches only callBack and the stored car list
        // is left untouched.
        UptCarTask.BodyJO body = new UptCarTask.BodyJO();
        body.carId = carId;
        body.modelId = modelId;
        run(new UptCarTask(needLogin, body, callBack));
    }

    /* 分享 */

    public void addShareApp(boolean needLogin, String carId, Long day, String content, MyAppServerCallBack<AddShareAppTask.ResJO> callBack) {
        // day is boxed here as in getUseCarJournal, so null passes through; content is sent as
        // given.
        AddShareAppTask.BodyJO body = new AddShareAppTask.BodyJO();
        body.carId = carId;
        body.day = day;
        body.content = content;
        run(new AddShareAppTask(needLogin, body, callBack));
    }

    public void viewShareApp(boolean needLogin, String shareId, MyAppServerCallBack<WeiXinShareData> callBack) {
        // Only the share id is sent; the reply is parsed as WeiXinShareData.
        ViewShareAppTask.BodyJO body = new ViewShareAppTask.BodyJO();
        body.shareId = shareId;
        run(new ViewShareAppTask(needLogin, body, callBack));
    }

    /* 广告、启动 */

    public void getPopUp(boolean needLogin, MyAppServerCallBack<ArrayList<PopUp>> callBack) {
        // No body is built here; the task gets only needLogin and the callback.
        run(new PopUpTask(needLogin, callBack));
    }

    public void getStartAd(boolean needLogin, MyAppServerCallBack<ArrayList<StartAd>> callBack) {
        // As with getPopUp, the task receives nothing but needLogin and the callback.
        run(new StartAdTask(needLogin, callBack));
    }

    public void livePublish(boolean needLogin, int type, MyAppServerCallBack<LivePublishTask.ResJO> callBack) {
        LivePublishTask.BodyJO body = new LivePublishTask.BodyJO();
        // type is copied into the body unchanged.
        body.type = type;
        run(new LivePublishTask(needLogin, body, callBack));
    }
}
