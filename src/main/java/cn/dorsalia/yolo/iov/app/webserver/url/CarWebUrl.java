/*
 * Holds the car, trace, media and device endpoint paths as static strings that stay null until
 * initUrl runs. initUrl, called from EnvUrlManager, joins a BaseUrl service prefix to each path,
 * so each value is relative; for example, yolo-star-app-car plus /car/bindCar. Task classes read
 * these fields when they are constructed, so initUrl must run first.
 */
package cn.dorsalia.yolo.iov.app.webserver.url;

public class CarWebUrl extends BaseUrl {

    // 车辆年检时间查询
    public static String CAR_YEAR_CHECK;

    // 车辆使用情况
    public static String USE_CAR_JOURNAL;

    // 我的车
    public static String MY_CAR;

    // 获取车辆每日概况
    public static String DAY_TRACE_REPORT;

    // 车辆轨迹日志
    public static String TRACE_LIST;

    // 添加分享信息
    public static String SHARE;

    // 弹窗
    public static String POP_UP;

    // 开机广告
    public static String START_AD;

    // 车型信息
    public static String CAR_MODEL_INFO;

    /*车辆相关操作*/
    // 更新车/车型
    public static String UPT_CAR;

    // 解绑车辆
    public static String UN_BIND;

    // 直接删除车辆
    public static String DEL_CAR;

    // 车辆列表
    public static String CAR_LST;


    public static String ADD_CAR_200;

    public static  String BIND_CAR;

    public static  String REPLACE_VAILD_DIN;

    public static  String REPLACE_DIN;

    /**
     * Read by ValidDinTask, which posts the sn and din pair to this path.
     */
    public static  String VALID_DIN;

    /**
     * Read by ValidCarTask as a GET target; it resolves to the validCarVersion path, not to one
     * named validCar.
     */
    public static  String VALID_CAR;

    // 车况检查车况检测-车型参数信息
    public static String CAR_MODEL_PARAMS;


    // 轨迹事件部分

    // 删除轨迹
    public static  String TRACE_DEL;


    // 查询车辆动态
    public static  String CAR_DYNAMIC;

    // 轨迹详情
    public static  String TRACE_DETAIL;

    // 轨迹详情-图片
    public static  String TRACE_PIC;

    // 轨迹详情-视频
    public static  String TRACE_VIDEO;

    // 轨迹备注
    public static  String ADD_OR_UPDATE_NOTE;
    // 轨迹备注删除
    public static  String DELETE_NOTE;

    // 车辆分享
    public static  String SHARE_EYE;



    // 车辆操作
    // 天眼设备历史媒体资源列表
    public static  String VIDEO_LST;

    // 历史图片媒体资源列表
    public static  String CAPTURE_VIDEO_LST;

    // 获取车辆指定历史媒体文件信息
    public static  String VIDEO_DOWNLOAD_PATH;

    // 实时视屏
    public static  String LIVE_PUBLISH;

    // 历史媒体文件流发布
    public static  String HISTORY_LIVE_PUBLISH;

    // 实时流关闭
    public static  String LIVE_STOP;

    // 历史媒体文件流关闭
    public static  String HISTORY_LIVE_STOP;


    //实时图片获取下载地址
    public static String PIC_DOWNLOAD_PATH;

    //删除指定媒体类型指定时间的多媒体文件信息
    public static String DEL_MEDIA;

    //获取设备参数
    public static String EYE_SETTING;

    //设置
    public static String SET_EYE;


    /**
     * 车辆报告
     */
    public static String TRACE_REPORT;

    // 车辆报告日历
    public static String CALENDAR_LIST;


    // 啦一声
    public static String UP_CAR_REMIND;


    // 车辆开关机轮询
    public static String CAR_ACC_STATE;

    // 打印机设置
    public static String CAR_PRT_SET;

    // 车险
    public static String CHE_XIAN;


    // 续费提醒
    public static String SERVICE_TIP;

    // 关闭动态位置共享
    public static String STOP_CAR_DYNAMIC_SHARE;

    // 轨迹日历
    public static String TRACE_CALENDAR;

    // 有轨迹的日期
    public static String findCarPeriodTime;

    /**
     * Fills every field declared in this class with prefix plus path. Each assignment stands
     * alone, so their order within the method has no effect, and a repeat call rebuilds the
     * strings from the current BaseUrl prefixes.
     */
    public static void initUrl() {
        // The year check keeps the carindex prefix and the journal keeps the trace prefix, while
        // the trace entries that follow use yolo-star-app-trace; for example, MY_CAR becomes
        // yolo-star-app-trace/trace/myCar.
        CAR_YEAR_CHECK = carindex + "/car/carYearCheck";
        USE_CAR_JOURNAL = trace + "/trace/useCarJournal";
        MY_CAR = yolo_star_app_trace + "/trace/myCar";
        DAY_TRACE_REPORT = yolo_star_app_trace + "/trace/dayTraceReport";
        TRACE_LIST = yolo_star_app_trace + "/trace/traceList";
        CAR_DYNAMIC = yolo_star_app_trace + "/trace/carDynamic";
        TRACE_DEL = yolo_star_app_trace + "/trace/traceDel";
        // TRACE_DETAIL points at traceReport, whereas TRACE_REPORT further down points at
        // carReport, so the field names do not mirror the paths.
        TRACE_DETAIL = yolo_star_app_trace + "/trace/traceReport";
        TRACE_PIC = yolo_star_app_trace + "/trace/traceReportPic";
        TRACE_VIDEO = yolo_star_app_trace + "/trace//traceReportForVideo";
        ADD_OR_UPDATE_NOTE = yolo_star_app_trace + "/trace/addOrUpdateNote";
        DELETE_NOTE = yolo_star_app_trace + "/trace/delNote";
        // Sharing, pop-up and start-ad lookups sit under the trace service prefix rather than a
        // separate one.
        SHARE = yolo_star_app_trace + "/share/addShareInfo";
        POP_UP = yolo_star_app_trace + "/adpopup/queryPopUp";
        START_AD = yolo_star_app_trace + "/adpopup/queryStartAd";

        // 车型信息
        CAR_MODEL_INFO = yolo_star_app_car + "/car/carModelInfo";

        // 车辆相关操作
        UPT_CAR = yolo_star_app_car + "/car/uptCar";
        UN_BIND = yolo_star_app_car  + "/car/unBind";
        DEL_CAR = yolo_star_app_car + "/car/delCar";
        CAR_LST = yolo_star_app_car + "/car/carLst";
        ADD_CAR_200 = yolo_star_app_car + "/car/addCar200";
        BIND_CAR = yolo_star_app_car + "/car/bindCar";
        REPLACE_VAILD_DIN = yolo_star_app_car + "/car/replaceVaildDin";
        REPLACE_DIN = yolo_star_app_car + "/car/replaceDin";
        // The requested segment is spelled vaildDin, the same spelling as the replaceVaildDin
        // path; the string decides the request, not the field name.
        VALID_DIN = yolo_star_app_car + "/car/vaildDin";
        VALID_CAR = yolo_star_app_car + "/car/validCarVersion";
        // Model parameters keep the carindex prefix, unlike the other car operations here.
        CAR_MODEL_PARAMS = carindex + "/car/carModelParams";


        // 天眼

        // 天眼设备历史媒体资源列表
        VIDEO_LST = yolo_star_app_vedio + "/mediaService/getHistoryResourceList";
        // 历史图片媒体资源列表 vedio
        CAPTURE_VIDEO_LST =  yolo_star_app_vedio + "/mediaService/getCaptureResourceList";

        // 获取车辆指定历史媒体文件信息
        VIDEO_DOWNLOAD_PATH =  yolo_star_app_vedio + "/mediaService/getDownloadMediaInfo";

        // 实时视屏
        LIVE_PUBLISH =   yolo_star_app_vedio + "/live/publish";

        // 历史媒体文件流发布
        HISTORY_LIVE_PUBLISH =   yolo_star_app_vedio + "/live/publishHistoryMedia";

        // 实时流关闭
        LIVE_STOP =  yolo_star_app_vedio + "/live/stop";

        // 历史媒体文件流关闭
        HISTORY_LIVE_STOP =  yolo_star_app_vedio + "/live/stopPublishHistoryMedia";

        // 车辆分享
        SHARE_EYE =   yolo_star_app_vedio + "/share/publishShareInfo";


        // 实时图片获取下载地址
        PIC_DOWNLOAD_PATH = yolo_star_app_vedio + "/mediaService/sendAndGetCameraShoot";

        //删除指定媒体类型指定时间的多媒体文件信息
        DEL_MEDIA = yolo_star_app_vedio + "/mediaService/delMedia";

        // Reading device parameters and writing settings share the yolo-star-app-vedio prefix with
        // the media entries above.
        EYE_SETTING = yolo_star_app_vedio + "/device/getDeviceParams";

        SET_EYE = yolo_star_app_vedio + "/device/settings";

        // TRACE_REPORT and CALENDAR_LIST go back to the trace prefix.
        TRACE_REPORT = yolo_star_app_trace + "/trace/carReport";
        CALENDAR_LIST = yolo_star_app_trace + "/trace/carReportCalendar";
        // 啦一声
        UP_CAR_REMIND = yolo_star_app_trace + "/trace/upCarRemind";


        // 查询开关机状况
        CAR_ACC_STATE = yolo_star_app_car + "/car/carAcc";

        CAR_PRT_SET = yolo_star_app_car + "/car/prtSet";


        // This is the only entry built on the insurance server prefix, giving
        // yolo-insurance-server/order/entryJumpUrl.
        CHE_XIAN  = yolo_insurance_server + "/order/entryJumpUrl";

        SERVICE_TIP = yolo_star_app_car + "/car/serviceTip";
        STOP_CAR_DYNAMIC_SHARE = yolo_star_app_trace + "/share/stopCarDynamicShare";
        TRACE_CALENDAR = yolo_star_app_trace + "/trace/traceCalendar";
        // This field alone has a lower camel case name; it is filled like the rest.
        findCarPeriodTime = yolo_star_app_trace + "/trace/findCarPeriodTime";




    }
}
