/*
 * Routes to the car screens: location, trips, reports, the car's model and device.
 */
package cn.dorsalia.yolo.iov.app.sys.navi;

import android.app.Activity;
import android.content.Intent;

import cn.dorsalia.yolo.iov.app.activity.CalendarActivity;
import cn.dorsalia.yolo.iov.app.activity.DayTraceReportActivity;
import cn.dorsalia.yolo.iov.app.activity.HistoryTravelActivity;
import cn.dorsalia.yolo.iov.app.activity.MessageDetailMapActivity;
import cn.dorsalia.yolo.iov.app.car.CarBrandActivity;
import cn.dorsalia.yolo.iov.app.car.CarControlActivity;
import cn.dorsalia.yolo.iov.app.car.travel.TravelDetailActivity;
import cn.dorsalia.yolo.iov.app.homepage.LocationActivity;
import cn.dorsalia.yolo.iov.app.sys.AppHelper;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.sys.PageInfo;
import cn.dorsalia.yolo.iov.app.webserver.request.MessageListDto;
import cn.dorsalia.yolo.iov.app.webserver.result.car.CarInfoEntity;
import cn.dorsalia.yolo.iov.app.webserver.result.three.message.MessageListEntity;

public class ActivityNavCar {

    static final Class<?> LOCATION = LocationActivity.class;
    static final Class<?> HISTORY_TRAVEL = HistoryTravelActivity.class;
    static final Class<?> MESSAGE_DETAIL_MAP = MessageDetailMapActivity.class;
    static final Class<?> TRAVEL_DETAIL = TravelDetailActivity.class;
    static final Class<?> DAY_TRACE_REPORT = DayTraceReportActivity.class;
    static final Class<?> CAR_BRAND = CarBrandActivity.class;
    static final Class<?> CAR_CONTROL = CarControlActivity.class;
    static final Class<?> CALENDAR = CalendarActivity.class;

    private static final ActivityNavCar INSTANCE = new ActivityNavCar();

    static ActivityNavCar getInstance() {
        return INSTANCE;
    }

    /**
     * The current car's live location.
     */
    public void startLocationActivity(Activity activity) {
        activity.startActivity(ActivityNav.intent(activity, LOCATION, null));
    }

    public void startHistoryTravelActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(ActivityNav.intent(activity, HISTORY_TRAVEL, null), requestCode);
    }

    /**
     * The map of a message's event (MessageListEntity in IntentExtra MESSAGE_LIST_ENTITY).
     */
    public void startMessageDetailMapActivity(Activity activity, MessageListEntity entity, int requestCode) {
        Intent intent = ActivityNav.intent(activity, MESSAGE_DETAIL_MAP, null);
        intent.putExtra(IntentExtra.MESSAGE_LIST_ENTITY, entity);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The trip detail of a message's trip, on the current car and its device: the message id goes as
     * KEY_VALUE.
     */
    public void startTravelDetailActivityForResult(Activity activity, String msgId, long startTime, long endTime, int requestCode) {
        Intent intent = currentCarTravelDetail(activity, startTime, endTime);
        intent.putExtra(IntentExtra.KEY_VALUE, msgId);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startDayTraceReportActivity(Activity activity, MessageListEntity entity) {
        Intent intent = ActivityNav.intent(activity, DAY_TRACE_REPORT, null);
        intent.putExtra(IntentExtra.MESSAGE_LIST_ENTITY, entity);
        activity.startActivity(intent);
    }

    /**
     * The model picker for a car; with update the chosen model is saved on the car.
     */
    public void startCarBrandActivity(Activity activity, int requestCode, boolean update, String carId, PageInfo from) {
        Intent intent = ActivityNav.intent(activity, CAR_BRAND, from);
        intent.putExtra(IntentExtra.IS_EDIT, update);
        intent.putExtra(IntentExtra.CAR_ID, carId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The model picker for a licence; the result carries the model's id and name.
     */
    public void startCarBrandActivity(Activity activity, boolean update, String carId, String licence, int requestCode) {
        Intent intent = ActivityNav.intent(activity, CAR_BRAND, null);
        intent.putExtra(IntentExtra.IS_EDIT, update);
        intent.putExtra(IntentExtra.CAR_ID, carId);
        IntentExtra.setContent(intent, licence);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The add-car screen: licence, device SN and number.
     */
    public void startCarControlActivity(Activity activity) {
        activity.startActivity(ActivityNav.intent(activity, CAR_CONTROL, null));
    }

    /**
     * The calendar of the days that have records (type 3: messages, for the list the dto queries);
     * a picked day opens that day's list.
     */
    public void startCalendarActivity(Activity activity, int type, MessageListDto dto, int requestCode) {
        Intent intent = ActivityNav.intent(activity, CALENDAR, null);
        intent.putExtra(IntentExtra.TYPE, type);
        intent.putExtra(IntentExtra.MESSAGE_LIST_DTO, dto);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The detail of a trip of the car (car id, device id, start and end).
     */
    public void startTackDetailForResult(Activity activity, String carId, String did, long startTime, long endTime,
                                         int requestCode, PageInfo from) {
        activity.startActivityForResult(travelDetail(activity, carId, did, startTime, endTime, from), requestCode);
    }

    /**
     * The detail of a trip of the current car, on its device.
     */
    public void startTravelDetailActivity(Activity activity, long startTime, long endTime) {
        activity.startActivity(currentCarTravelDetail(activity, startTime, endTime));
    }

    private static Intent travelDetail(Activity activity, String carId, String did, long startTime, long endTime, PageInfo from) {
        Intent intent = ActivityNav.intent(activity, TRAVEL_DETAIL, from);
        intent.putExtra(IntentExtra.CAR_ID, carId);
        intent.putExtra(IntentExtra.DID, did);
        intent.putExtra(IntentExtra.TRACE_START_TIME, startTime);
        intent.putExtra(IntentExtra.TRACE_END_TIME, endTime);
        return intent;
    }

    private static Intent currentCarTravelDetail(Activity activity, long startTime, long endTime) {
        CarInfoEntity car = AppHelper.getInstance().getCarListData().getCar(AppHelper.getInstance().getUserId());
        return travelDetail(activity, car == null ? null : car.getCarId(), car == null ? null : car.din, startTime, endTime, null);
    }

    /**
     * The add-car screen binding a device to the car (its licence and model filled in); type says
     * where it was opened from.
     */
    public void startBindCarDeviceGuideForResult(Activity activity, int type, int requestCode, CarInfoEntity car, PageInfo from) {
        Intent intent = ActivityNav.intent(activity, CAR_CONTROL, from);
        intent.putExtra(IntentExtra.TYPE, type);
        intent.putExtra(IntentExtra.CAR_ID, car == null ? null : car.getCarId());
        activity.startActivityForResult(intent, requestCode);
    }
}
