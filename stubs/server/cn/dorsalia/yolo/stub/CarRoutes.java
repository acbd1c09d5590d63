/*
 * The stand-in backend's car routes: the car list, the car's live state, trips (list, detail,
 * delete, notes, calendar, time span, the report of a day or month), the day's diary, the driving
 * score, model parameters, checks and change, binding a device, the renewal tip, the diary
 * share, pop-ups and start ads, the alarm clip's address and the launch report. A trip's GPS
 * points come from the seed's routes (a trip names its route and whether it is driven backwards)
 * spread evenly over the trip's time; the car that is driving follows its live route one point
 * per interval from the seed's start time.
 */
package cn.dorsalia.yolo.stub;

import static cn.dorsalia.yolo.stub.State.num;
import static cn.dorsalia.yolo.stub.State.str;

import cn.dorsalia.yolo.iov.app.webserver.url.CarWebUrl;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registers handlers on the StubServer that read and change the shared State's JSON arrays (cars,
 * devices, trips, shares, live) in place, so a change made by one request is seen by the next.
 * Most handlers resolve the caller's car through car() or boundCar(), which turn a missing or
 * unbound car into an ApiError carrying one of the codes below. Trip views derive their points,
 * durations and speeds on each request through points() and track(), so no trip stores its points.
 * The live-state reply hands the client a cursor in "params", which the client sends back so that
 * dynamic() answers only the points the client does not yet have.
 */
final class CarRoutes {

    /**
     * Codes of the ApiErrors this class throws for its own cases; 400, 403 and 404 are used as
     * they stand for bad input, another user's plate and an unknown model.
     */
    static final int NO_CAR = 701;
    static final int NO_TRACE = 702;
    static final int NOT_BOUND = 703;
    static final int BAD_DEVICE = 704;
    static final int DEVICE_TAKEN = 705;
    static final int NO_SHARE = 706;
    /** a trip-list page ends with the day on which it reaches this many trips */
    static final int TRACE_PAGE = 5;
    private static final long MINUTE = 60000L;
    /**
     * A fixed 24-hour span in ms (86400000), used both for day ends and for counting service days.
     */
    private static final long DAY = 24 * 60 * MINUTE;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) comes first.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * The only car fields a client sees through carView; userId, carBrand, acc, gps and the
     * service dates stay in the State.
     */
    private static final String[] CAR_FIELDS = {"carId", "license", "carFamily", "modelId", "iconPath", "din", "sn",
            "isBind", "createTime", "needInsurance", "actInsuranceLimitDay"};

    private CarRoutes() {
    }

    /**
     * Binds each car, trip, share and ad URL to a handler; every handler closes over the one State
     * s, so all of them read and write the same data.
     */
    static void register(StubServer server) {
        final State s = server.state;
        // The URL constants are initialised here, before they are read as route keys below.
        CarWebUrl.initUrl();
        UserWebUrl.initUrl();

        /* 车辆 */
        server.route(CarWebUrl.CAR_LST, req -> {
            JsonArray list = new JsonArray();
            // Each car is cut down to CAR_FIELDS, so the list never shows the owner or the live
            // fields.
            for (JsonObject car : UserRoutes.cars(s, req.userId())) {
                list.add(carView(car));
            }
            return list;
        });
        // Only a bound car gets a score, and it is weighted over the car's whole trip history, not
        // over a span.
        server.route(CarWebUrl.MY_CAR, req -> myCar(trips(s, carId(boundCar(s, req)))));
        server.route(CarWebUrl.CAR_MODEL_PARAMS, req -> {
            JsonObject car = car(s, req);
            // An explicit modelId wins over the car's own, so the client can ask for another
            // model's parameters.
            String modelId = req.param("modelId") == null ? str(car, "modelId") : req.param("modelId");
            JsonArray params = s.object("modelParams").getAsJsonArray(String.valueOf(modelId));
            return params == null ? new JsonArray() : params;
        });
        // The body's "params" is the cursor that the previous dynamic reply handed out; it is
        // absent on the first call.
        server.route(CarWebUrl.CAR_DYNAMIC, req -> dynamic(s, car(s, req), req.body.get("params")));
        server.route(CarWebUrl.VALID_CAR, req -> {
            // The parameter name is lisence, as the client sends it; licence() trims it,
            // uppercases it and checks the plate.
            String licence = licence(req.param("lisence"));
            JsonArray models = new JsonArray();
            JsonArray ids = s.object("plateModels").getAsJsonArray(licence);
            for (JsonElement m : s.array("models")) {
                // a plate the registry does not know may be any model
                if (ids == null || ids.contains(m.getAsJsonObject().get("modelId"))) {
                    models.add(m);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("modelInfoArrs", models);
            return reply;
        });
        server.route(CarWebUrl.VALID_DIN, req -> {
            req.userId();
            JsonObject reply = new JsonObject();
            // 0 for a free device and -1 for an sn/din pair that does not match; a device that is
            // already bound makes freeDevice throw DEVICE_TAKEN instead of answering a status.
            reply.addProperty("status", freeDevice(s, req) == null ? -1 : 0);
            return reply;
        });
        // body: license, modelId, sn, din; binds the user's car of that licence, or adds the car
        server.route(CarWebUrl.BIND_CAR, req -> bindCar(s, req.userId(), req));
        // body: carId, modelId; the model of one of the user's cars
        server.route(CarWebUrl.UPT_CAR, req -> {
            // car() runs first, so a user without such a car gets NO_CAR before the model is
            // checked.
            JsonObject car = car(s, req);
            JsonObject model = s.find("models", "modelId", req.param("modelId"));
            if (model == null) {
                throw new StubServer.ApiError(404, "车型不存在");
            }
            // The car object in State is changed in place; carBrand is stored, but carView leaves
            // it out of the reply.
            for (String f : new String[]{"modelId", "carBrand", "carFamily"}) {
                car.add(f, model.get(f));
            }
            return carView(car);
        });
        server.route(CarWebUrl.SERVICE_TIP, req -> {
            String userId = req.userId();
            // The device is found by din across all cars and then refused unless the caller owns
            // that car, so another user's din gives the same BAD_DEVICE as an unknown one.
            JsonObject car = s.find("cars", "din", req.param("din"));
            if (car == null || !userId.equals(str(car, "userId"))) {
                throw new StubServer.ApiError(BAD_DEVICE, "设备不存在");
            }
            // Remaining days, rounded up: with 1.5 days left, (1.5 DAY + DAY - 1) / DAY = 2. Once
            // the service has expired the value drops to zero or below; serviceDays clamps it to
            // 0, while serviceCode still reports 1.
            long days = (num(car, "dvcServiceExpTime") - System.currentTimeMillis() + DAY - 1) / DAY;
            JsonObject reply = new JsonObject();
            reply.addProperty("serviceDays", Math.max(0, days));
            reply.addProperty("serviceCode", days <= 20 ? 1 : 0);
            return reply;
        });

        /* 轨迹 */
        server.route(CarWebUrl.TRACE_LIST, req -> traceList(s, car(s, req), req));
        server.route(CarWebUrl.TRACE_DETAIL, req -> {
            // The trip must end exactly at endTime and, where they are given, belong to carId and
            // carry the device did.
            JsonObject trip = trip(s, req, req.param("carId"), req.param("did"));
            JsonObject reply = new JsonObject();
            reply.add("traceDetailInfo", showView(s, trip, false));
            reply.add("gpsDtos", points(s, trip));
            // A trip without alarms answers an empty list rather than leaving the field out.
            reply.add("alarmDtos", trip.has("alarms") ? trip.get("alarms") : new JsonArray());
            return reply;
        });
        server.route(CarWebUrl.TRACE_DEL, req -> {
            // callers name the trip's car or its device
            String id = req.param("id");
            // The trip is looked up on all of the user's cars by endTime alone; the id check below
            // then narrows the match, so an id naming neither the trip's car nor its device gives
            // NO_TRACE.
            JsonObject trip = trip(s, req, null, null);
            if (id != null && !id.equals(str(trip, "carId")) && !id.equals(str(trip, "did"))) {
                throw new StubServer.ApiError(NO_TRACE, "轨迹不存在");
            }
            // Removes the trip from the shared State, so every later list, report, calendar and
            // journal stops counting it.
            s.array("trips").remove(trip);
            return new JsonObject();
        });
        // query: carId, startTime, endTime (ms); the trips started in the span, summed up
        server.route(CarWebUrl.DAY_TRACE_REPORT, req -> {
            JsonObject car = car(s, req);
            long from = req.longParam("startTime", 0);
            long to = req.longParam("endTime", Long.MAX_VALUE);
            List<JsonObject> trips = new ArrayList<>();
            for (JsonObject t : trips(s, carId(car))) {
                // The span is half-open: a trip that starts exactly at endTime belongs to the next
                // span.
                if (num(t, "accOnTime") >= from && num(t, "accOnTime") < to) {
                    trips.add(t);
                }
            }
            return dayReport(s, trips);
        });
        server.route(CarWebUrl.ADD_OR_UPDATE_NOTE, req -> {
            JsonObject trip = trip(s, req, null, null);
            String text = req.param("nodeText");
            // useFlag defaults to 1 and only 1 or 2 are accepted; both checks run before the trip
            // is touched, so a refused request changes nothing.
            int useFlag = req.intParam("useFlag", 1);
            // Text made only of spaces counts as empty, while the 120 limit applies to the
            // untrimmed length.
            if (text == null || text.trim().isEmpty() || text.length() > 120) {
                throw new StubServer.ApiError(400, "笔记需为1到120个字");
            }
            if (useFlag != 1 && useFlag != 2) {
                throw new StubServer.ApiError(400, "用车类型错误");
            }
            trip.addProperty("nodeText", text);
            trip.addProperty("useFlag", useFlag);
            return new JsonObject();
        });
        server.route(CarWebUrl.DELETE_NOTE, req -> {
            JsonObject trip = trip(s, req, null, null);
            // Deleting the note also puts useFlag back to its default of 1.
            trip.remove("nodeText");
            trip.addProperty("useFlag", 1);
            return new JsonObject();
        });
        // day defaults to now; journal() takes the start of whichever day it falls in.
        server.route(CarWebUrl.USE_CAR_JOURNAL, req -> journal(s, car(s, req), req.longParam("day", System.currentTimeMillis())));
        server.route(CarWebUrl.TRACE_CALENDAR, req -> {
            String carId = carId(car(s, req));
            long today = MessageRoutes.dayStart(System.currentTimeMillis());
            JsonArray days = new JsonArray();
            // Gives 31 entries, from 30 days back through today. The extra hour before snapping
            // moves the loop past a 25-hour day, when dayStart counts local days: day + DAY alone
            // would still fall on the same date, and dayStart would return that date again.
            for (long day = today - 30 * DAY; day <= today; day = MessageRoutes.dayStart(day + DAY + 3600000L)) {
                JsonObject d = new JsonObject();
                d.addProperty("date", day);
                d.addProperty("hasTrace", dayTrips(s, carId, day).isEmpty() ? 0 : 1);
                days.add(d);
            }
            JsonObject reply = new JsonObject();
            reply.add("calendars", days);
            return reply;
        });
        server.route(CarWebUrl.findCarPeriodTime, req -> {
            JsonObject car = car(s, req);
            // An endTime of 0 or less, which is the default, sets no limit; otherwise only trips
            // that ended by then count.
            long end = req.longParam("endTime", 0);
            long first = Long.MAX_VALUE;
            long last = 0;
            for (JsonObject t : trips(s, carId(car))) {
                if (end <= 0 || num(t, "accOffTime") <= end) {
                    first = Math.min(first, num(t, "accOnTime"));
                    last = Math.max(last, num(t, "accOffTime"));
                }
            }
            // last stays 0 only when no trip qualified, and that case answers NO_TRACE rather than
            // an empty span.
            if (last == 0) {
                throw new StubServer.ApiError(NO_TRACE, "暂无轨迹");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("start", first);
            reply.addProperty("end", last);
            // The span page's address is built from the State's baseUrl and the first and last
            // times found above.
            reply.addProperty("rsUrl", s.baseUrl + "h5/trace/period.html?carId=" + carId(car) + "&start=" + first + "&end=" + last);
            return reply;
        });

        /* 分享 */
        server.route(UserWebUrl.ADD_SHARE_APP, req -> {
            String userId = req.userId();
            JsonObject car = car(s, req);
            JsonObject share = new JsonObject();
            // The content is kept as sent; shareView later URL-decodes it and reads it as a
            // journal reply.
            share.addProperty("shareId", s.newId("sh"));
            share.addProperty("userId", userId);
            share.addProperty("carId", carId(car));
            // The share records the start of the day it describes, which defaults to today.
            share.addProperty("day", MessageRoutes.dayStart(req.longParam("day", System.currentTimeMillis())));
            share.addProperty("content", req.param("content"));
            s.array("shares").add(share);
            JsonObject reply = new JsonObject();
            reply.addProperty("shareId", str(share, "shareId"));
            return reply;
        });
        server.route(UserWebUrl.VIEW_SHARE_APP, req -> {
            JsonObject share = s.find("shares", "shareId", req.param("shareId"));
            // Only shares with content are diaries; the shares that SHARE makes carry no content,
            // so they also answer NO_SHARE here.
            if (share == null || !share.has("content")) {
                throw new StubServer.ApiError(NO_SHARE, "分享不存在");
            }
            return shareView(s, share);
        });
        // a place (2 ignition, 3 collision, 4 alarm), the car's live position (5) or a trip (6)
        server.route(CarWebUrl.SHARE, req -> {
            String userId = req.userId();
            int type = req.intParam("shareType", 0);
            // The car is resolved for every type, so even a place share needs a car and fails with
            // NO_CAR without one.
            JsonObject car = car(s, req);
            JsonObject share = new JsonObject();
            if (type >= 2 && type <= 4) {
                if (req.param("latitude") == null || req.param("longitude") == null) {
                    throw new StubServer.ApiError(400, "缺少位置");
                }
                share.addProperty("title", "位置分享");
                // Without an address, the description falls back to the raw "lat,lng" text of the
                // two parameters.
                share.addProperty("description", req.param("address") == null ? req.param("latitude") + "," + req.param("longitude") : req.param("address"));
            } else if (type == 5) {
                share.addProperty("title", str(car, "license") + " 的实时位置");
                share.addProperty("description", "点击查看车辆当前位置");
            } else if (type == 6) {
                JsonObject t = null;
                // The loop does not stop at a match, so among trips with the same end the last one
                // in latest-first order, which is the earliest started, is used.
                for (JsonObject trip : trips(s, carId(car))) {
                    if (num(trip, "accOffTime") == req.longParam("endTime", -1)) {
                        t = trip;
                    }
                }
                if (t == null) {
                    throw new StubServer.ApiError(NO_TRACE, "行程不存在");
                }
                share.addProperty("title", "我的行程 " + format("M月d日 HH:mm", num(t, "accOnTime")));
                share.addProperty("description", str(t, "startAddr") + " → " + str(t, "endAddr"));
            } else {
                throw new StubServer.ApiError(400, "分享类型错误");
            }
            share.addProperty("shareId", s.newId("sh"));
            share.addProperty("userId", userId);
            share.addProperty("type", type);
            s.array("shares").add(share);
            JsonObject v = new JsonObject();
            v.add("title", share.get("title"));
            v.add("description", share.get("description"));
            // The reply holds what a share dialog needs; the stored share keeps its type and owner
            // so that STOP_CAR_DYNAMIC_SHARE can find the live ones later.
            v.addProperty("webpageUrl", s.baseUrl + "h5/share/index.html?shareId=" + str(share, "shareId"));
            v.addProperty("thumbUrl", s.baseUrl + "files/seed-share.png");
            return v;
        });
        server.route(CarWebUrl.STOP_CAR_DYNAMIC_SHARE, req -> {
            // the live-position shares (type 5) of the user stop
            for (JsonObject share : s.filter("shares", "userId", req.userId())) {
                // Stopped shares stay in the array and are marked, not removed.
                if (num(share, "type") == 5) {
                    share.addProperty("stopped", true);
                }
            }
            return new JsonObject();
        });

        /* 广告、视频、启动 */
        server.route(CarWebUrl.POP_UP, req -> {
            req.userId();
            JsonArray list = new JsonArray();
            // Only entries whose start..end window holds now are shown, each with just the five
            // listed fields.
            for (JsonObject p : running(s, "popUps")) {
                JsonObject v = new JsonObject();
                for (String f : new String[]{"id", "type", "opportunity", "radio", "html"}) {
                    v.add(f, p.get(f));
                }
                list.add(v);
            }
            return list;
        });
        server.route(CarWebUrl.START_AD, req -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : running(s, "startAds")) {
                JsonObject v = new JsonObject();
                for (String f : new String[]{"picUrl", "url", "source"}) {
                    v.add(f, a.get(f));
                }
                list.add(v);
            }
            return list;
        });
        // query: carId (or the current car), startTime, endTime of the clip
        server.route(CarWebUrl.VIDEO_DOWNLOAD_PATH, req -> {
            // Called only for its checks: a missing or unbound car ends the request with NO_CAR or
            // NOT_BOUND.
            boundCar(s, req);
            JsonObject clip = s.object("videoClip");
            long start = req.longParam("startTime", System.currentTimeMillis());
            // Without endTime, the clip lasts the seed clip's seconds from start; the file name
            // comes from start alone, so two requests with the same start get the same name.
            long end = req.longParam("endTime", start + num(clip, "seconds") * 1000);
            JsonObject reply = new JsonObject();
            reply.addProperty("url", str(clip, "url"));
            reply.addProperty("fileName", "ALARM_" + format("yyyyMMdd_HHmmss", start) + ".mp4");
            reply.addProperty("fileSize", num(clip, "fileSize"));
            reply.addProperty("startTime", start);
            reply.addProperty("endTime", end);
            return reply;
        });
        server.route(CarWebUrl.LIVE_PUBLISH, req -> {
            // A deep copy is stored so the report shares no objects with the request body; the
            // added "report" field tags its kind in s.reports.
            JsonObject r = req.body.deepCopy();
            r.addProperty("report", "livePublish");
            s.reports.add(r);
            return new JsonObject();
        });
    }

    /* 车辆 */

    private static JsonObject carView(JsonObject car) {
        // Copies only the CAR_FIELDS the car has; absent fields are left out rather than sent as
        // null.
        JsonObject v = new JsonObject();
        for (String f : CAR_FIELDS) {
            if (car.has(f)) {
                v.add(f, car.get(f));
            }
        }
        return v;
    }

    private static String carId(JsonObject car) {
        return str(car, "carId");
    }

    /** The user's car named by the "carId" parameter, or the current car when none is named. */
    private static JsonObject car(State s, StubServer.Request req) throws StubServer.ApiError {
        String userId = req.userId();
        String carId = req.param("carId");
        List<JsonObject> cars = UserRoutes.cars(s, userId);
        for (JsonObject car : cars) {
            // A missing or empty carId takes the first car in the order UserRoutes.cars gives.
            if (carId == null || carId.isEmpty() || carId.equals(carId(car))) {
                return car;
            }
        }
        // The message tells a user with no cars apart from one naming a car that is not theirs;
        // both cases use NO_CAR.
        throw new StubServer.ApiError(NO_CAR, cars.isEmpty() ? "您还没有添加车辆" : "车辆不存在");
    }

    private static JsonObject boundCar(State s, StubServer.Request req) throws StubServer.ApiError {
        JsonObject car = car(s, req);
        // A car counts as bound only when isBind is exactly 1.
        if (num(car, "isBind") != 1) {
            throw new StubServer.ApiError(NOT_BOUND, "车辆未绑定设备");
        }
        return car;
    }

    private static String licence(String licence) throws StubServer.ApiError {
        // After trimming and uppercasing, the plate must be one CJK character, then a letter, then
        // 5 or 6 letters or digits; " 京a12345 " passes and is returned as "京A12345".
        if (licence == null || !licence.trim().toUpperCase(Locale.ROOT).matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) {
            throw new StubServer.ApiError(400, "车牌号格式错误");
        }
        return licence.trim().toUpperCase(Locale.ROOT);
    }

    /** The device the sn/din pair names if it is free; null for an unknown pair; refuses a bound one. */
    private static JsonObject freeDevice(State s, StubServer.Request req) throws StubServer.ApiError {
        // The device must exist under this sn and carry the same din; either mismatch gives null,
        // which the callers turn into -1 or BAD_DEVICE.
        JsonObject device = s.find("devices", "sn", req.param("sn"));
        if (device == null || !String.valueOf(str(device, "din")).equals(req.param("din"))) {
            return null;
        }
        // Any carId on the device means it is bound, whichever user owns that car.
        if (str(device, "carId") != null) {
            throw new StubServer.ApiError(DEVICE_TAKEN, "该设备已被绑定");
        }
        return device;
    }

    /**
     * Checks the plate, the model, the device and the plate's owner, in that order, and changes
     * nothing until all of them pass. A known plate of the same user is rebound; an unknown plate
     * becomes a new car. The device then points back at the car through carId, which is what makes
     * freeDevice refuse it next time.
     */
    private static JsonObject bindCar(State s, String userId, StubServer.Request req) throws StubServer.ApiError {
        String licence = licence(req.param("license"));
        JsonObject model = s.find("models", "modelId", req.param("modelId"));
        if (model == null) {
            throw new StubServer.ApiError(404, "车型不存在");
        }
        JsonObject device = freeDevice(s, req);
        if (device == null) {
            throw new StubServer.ApiError(BAD_DEVICE, "设备号与识别码不匹配");
        }
        JsonObject car = s.find("cars", "license", licence);
        if (car != null && !userId.equals(str(car, "userId"))) {
            throw new StubServer.ApiError(403, "该车牌已被其他用户添加");
        }
        if (car == null) {
            car = new JsonObject();
            // A new car starts with insurance not needed and a createTime of now, which later
            // marks the earliest day the diary will describe.
            car.addProperty("carId", s.newId("c"));
            car.addProperty("userId", userId);
            car.addProperty("license", licence);
            car.addProperty("createTime", System.currentTimeMillis());
            car.addProperty("needInsurance", 0);
            s.array("cars").add(car);
        }
        car.addProperty("modelId", str(model, "modelId"));
        car.addProperty("carBrand", str(model, "carBrand"));
        car.addProperty("carFamily", str(model, "carFamily"));
        car.addProperty("din", str(device, "din"));
        car.addProperty("sn", str(device, "sn"));
        car.addProperty("isBind", 1);
        // bound, not yet online: the device comes online after a first drive
        car.addProperty("acc", 3);
        car.addProperty("dvcServiceDays", 365);
        // Every bind restarts the service at 365 days from now.
        car.addProperty("dvcServiceExpTime", System.currentTimeMillis() + 365 * DAY);
        device.addProperty("carId", carId(car));
        return carView(car);
    }

    /** The driving score of trips: their scores weighted by distance. */
    private static JsonObject myCar(List<JsonObject> trips) {
        String[] scores = {"phjsScore", "pljsScore", "dlfxzsScore", "xsskScore", "xssdScore", "zylzyScore", "score"};
        double[] sum = new double[scores.length];
        double km = 0;
        for (JsonObject t : trips) {
            double d = dbl(t, "distance");
            km += d;
            for (int i = 0; i < scores.length; i++) {
                // Each score counts in proportion to the trip's distance: trips of 10 km at 80 and
                // 30 km at 100 give (800 + 3000) / 40 = 95.
                sum[i] += dbl(t, scores[i]) * d;
            }
        }
        JsonObject reply = new JsonObject();
        // Every score but the last ("score") goes out as a rounded number, or 0 without distance;
        // "score" is sent as a string, or as null when no distance was driven.
        for (int i = 0; i < scores.length - 1; i++) {
            reply.addProperty(scores[i], km == 0 ? 0 : Math.round(sum[i] / km));
        }
        reply.addProperty("score", km == 0 ? null : String.valueOf(Math.round(sum[scores.length - 1] / km)));
        return reply;
    }

    /** Trips summed up, with the scores weighted by distance, and listed with their points. */
    private static JsonObject dayReport(State s, List<JsonObject> trips) {
        // Starts from myCar's distance-weighted scores, then adds the sums and one line per trip.
        JsonObject reply = myCar(trips);
        double km = 0;
        double fee = 0;
        double oil = 0;
        long minutes = 0;
        JsonArray traces = new JsonArray();
        for (JsonObject t : trips) {
            km += dbl(t, "distance");
            fee += dbl(t, "fee");
            // fuelConsum is per 100 km, so 50 km at 8 uses 4; the average below turns this back
            // into 4 / 50 * 100 = 8.0.
            oil += dbl(t, "distance") * dbl(t, "fuelConsum") / 100;
            minutes += minutes(t);
            // Each trip's route needs at least two points: points() divides the trip's time by the
            // number of points minus one, and the first and last points are read here.
            JsonArray points = points(s, t);
            JsonObject v = new JsonObject();
            v.add("distance", t.get("distance"));
            v.add("startLatitude", points.get(0).getAsJsonObject().get("latitude"));
            v.add("startLongitude", points.get(0).getAsJsonObject().get("longitude"));
            v.add("endLatitude", points.get(points.size() - 1).getAsJsonObject().get("latitude"));
            v.add("endLongitude", points.get(points.size() - 1).getAsJsonObject().get("longitude"));
            v.addProperty("starTime", num(t, "accOnTime"));
            v.addProperty("endTime", num(t, "accOffTime"));
            v.add("gpsList", points);
            traces.add(v);
        }
        reply.addProperty("distance", String.format(Locale.ROOT, "%.1f", km));
        reply.addProperty("fee", String.format(Locale.ROOT, "%.1f", fee));
        reply.addProperty("duration", String.valueOf(minutes));
        // km per minute times 60 gives km/h; with no minutes the value is 0 rather than a division
        // by zero.
        reply.addProperty("speedAverage", String.format(Locale.ROOT, "%.1f", minutes == 0 ? 0 : km / minutes * 60));
        reply.addProperty("fuelConsum", String.format(Locale.ROOT, "%.1f", km == 0 ? 0 : oil / km * 100));
        reply.add("traces", traces);
        return reply;
    }

    /* 车辆动态 */

    /**
     * The car's live state. A driving car answers the points of its live route that are due and
     * that the client (by its cursor) does not have; a standing one its position once per stop.
     */
    private static JsonObject dynamic(State s, JsonObject car, JsonElement cursor) {
        long now = System.currentTimeMillis();
        JsonObject reply = new JsonObject();
        // An unbound car reports acc 5 whatever its stored acc is; only a bound car's stored acc
        // is used.
        int acc = num(car, "isBind") != 1 ? 5 : (int) num(car, "acc");
        JsonObject live = s.find("live", "carId", carId(car));
        List<JsonObject> due = new ArrayList<>();
        if (acc == 1 && live != null) {
            // The live route is laid out from the seed's start, one interval (in seconds) apart,
            // and points whose time has passed are due. With a 10 s interval and a start 95 s ago,
            // points 0 to 9 are due.
            JsonArray track = track(route(s, str(live, "route"), false), num(live, "start"), num(live, "interval") * 1000);
            for (JsonElement p : track) {
                if (num(p.getAsJsonObject(), "gpsTime") <= now) {
                    due.add(p.getAsJsonObject());
                }
            }
            if (due.isEmpty() || due.size() == track.size()) {
                // not yet started, or over: the car stands where it is
                acc = 0;
            }
        } else if (acc == 1) {
            // acc 1 without a live entry has no route to drive along, so the car is reported as
            // standing.
            acc = 0;
        }
        String traceId;
        List<JsonObject> points = new ArrayList<>();
        if (acc == 1) {
            traceId = str(live, "traceId");
            points.addAll(due);
            long start = num(due.get(0), "gpsTime");
            double km = km(due);
            long minutes = (now - start) / MINUTE;
            reply.addProperty("durationTotal300", String.valueOf(minutes));
            reply.addProperty("distance300", String.format(Locale.ROOT, "%.1f", km));
            // km over the elapsed ms, times 3600000, gives km/h; the floor of 1 ms covers a drive
            // that has only just begun.
            reply.addProperty("averageSpeed300", String.format(Locale.ROOT, "%.1f", km / Math.max(1, now - start) * 3600000));
            reply.addProperty("oil300", str(car, "fuelConsum"));
            reply.addProperty("carSpeed300", String.valueOf(Math.round(dbl(due.get(due.size() - 1), "speed"))));
        } else if ((acc == 0 || acc == 2 || acc == 4) && (car.has("gps") || !due.isEmpty())) {
            // A finished drive stands at its route's last point, timed at its arrival. Otherwise
            // the car's seed gps is copied, so writing gpsTime below leaves the stored position
            // alone.
            JsonObject at = due.isEmpty() ? car.getAsJsonObject("gps").deepCopy() : due.get(due.size() - 1);
            long since = due.isEmpty() ? num(car, "stopTime") : num(at, "gpsTime");
            at.addProperty("gpsTime", since);
            // The stop's trace id includes the stop's start time, so each new stop is a new trace;
            // a client whose cursor names the old trace is then sent the position again.
            traceId = "park-" + carId(car) + "-" + since;
            points.add(at);
            if (acc == 2) {
                reply.addProperty("durationTotal300", String.valueOf((now - since) / MINUTE));
            }
        } else {
            // With no trace (acc 3 or 5, or a standing car with no known position), no points and
            // no params are sent.
            traceId = null;
        }
        // the points after the client's last one, when it follows the same trace
        JsonObject had = cursor != null && cursor.isJsonObject() ? cursor.getAsJsonObject() : null;
        // A cursor for another trace is ignored, and -1 then sends every point; for the same trace
        // only points after its lastTime go out. If the client had points up to start + 90 s and
        // four more are due, only those four are sent.
        long lastTime = had != null && traceId != null && traceId.equals(str(had, "traceId")) ? num(had, "lastTime") : -1;
        JsonArray gpsInfos = new JsonArray();
        for (JsonObject p : points) {
            if (num(p, "gpsTime") > lastTime) {
                gpsInfos.add(p);
                lastTime = num(p, "gpsTime");
            }
        }
        reply.addProperty("acc", acc);
        reply.addProperty("traceId", traceId);
        reply.add("gpsInfos", gpsInfos);
        // params is the cursor the client should send back as "params" next time; lastTime stays
        // the client's own when nothing new was sent.
        if (traceId != null) {
            JsonObject params = new JsonObject();
            params.addProperty("traceId", traceId);
            params.addProperty("lastTime", lastTime);
            reply.add("params", params);
        }
        return reply;
    }

    /* 轨迹 */

    /** The car's trips, the latest first. */
    private static List<JsonObject> trips(State s, String carId) {
        List<JsonObject> trips = s.filter("trips", "carId", carId);
        // Latest start first; List.sort is stable, so trips with the same start keep the order
        // filter gave them.
        trips.sort((a, b) -> Long.compare(num(b, "accOnTime"), num(a, "accOnTime")));
        return trips;
    }

    /** The car's trips that started on the day (its start, ms). */
    private static List<JsonObject> dayTrips(State s, String carId, long day) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : trips(s, carId)) {
            if (MessageRoutes.dayStart(num(t, "accOnTime")) == day) {
                out.add(t);
            }
        }
        return out;
    }

    /**
     * The user's trip that ended at "endTime", on the named car and device when they are named.
     */
    private static JsonObject trip(State s, StubServer.Request req, String carId, String did) throws StubServer.ApiError {
        String userId = req.userId();
        // end is -1 when endTime is missing; the match on accOffTime is exact.
        long end = req.longParam("endTime", -1);
        for (JsonObject car : UserRoutes.cars(s, userId)) {
            // A named carId limits the search to that car; a null or empty one searches every car
            // of the user.
            if (carId != null && !carId.isEmpty() && !carId.equals(carId(car))) {
                continue;
            }
            for (JsonObject t : trips(s, carId(car))) {
                if (num(t, "accOffTime") == end && (did == null || did.isEmpty() || did.equals(str(t, "did")))) {
                    return t;
                }
            }
        }
        throw new StubServer.ApiError(NO_TRACE, "轨迹不存在");
    }

    /**
     * A page of the car's trips in the query's range, latest first, cut after whole days; the
     * cursor (pageTime) is the start of the last trip listed.
     */
    private static JsonObject traceList(State s, JsonObject car, StubServer.Request req) throws StubServer.ApiError {
        long from = req.longParam("startTime", Long.MIN_VALUE);
        long to = req.longParam("endTime", Long.MAX_VALUE);
        // pageTime is exclusive: only trips starting strictly before it are listed, so the cursor
        // trip itself is not repeated.
        long before = req.longParam("pageTime", Long.MAX_VALUE);
        if (from > to) {
            throw new StubServer.ApiError(400, "开始时间不能晚于结束时间");
        }
        JsonArray days = new JsonArray();
        JsonObject group = null;
        int count = 0;
        long day = 0;
        for (JsonObject t : trips(s, carId(car))) {
            long on = num(t, "accOnTime");
            // A trip must lie wholly in the range: started at or after startTime and ended by
            // endTime.
            if (on < from || num(t, "accOffTime") > to || on >= before) {
                continue;
            }
            if (group == null || MessageRoutes.dayStart(on) != day) {
                // The count is checked only when a new day begins, so a page always finishes its
                // last day. Days of 3, 4 and 2 trips give a first page of 7, because the third day
                // is reached with a count of 7, which is at least TRACE_PAGE.
                if (count >= TRACE_PAGE) {
                    break;
                }
                day = MessageRoutes.dayStart(on);
                group = new JsonObject();
                group.addProperty("day", format("MM月dd日", day));
                group.addProperty("week", week(day));
                group.add("traceDtos", new JsonArray());
                days.add(group);
            }
            group.getAsJsonArray("traceDtos").add(showView(s, t, true));
            // before tracks the start of the last trip listed, and becomes the next pageTime.
            before = on;
            count++;
        }
        JsonObject params = new JsonObject();
        params.addProperty("carId", carId(car));
        params.add("startTime", req.body.get("startTime"));
        params.add("endTime", req.body.get("endTime"));
        // This is null only when no pageTime was sent and nothing was listed; an empty later page
        // echoes the pageTime that was sent.
        params.addProperty("pageTime", before == Long.MAX_VALUE ? null : before);

        // The month totals count every trip started since the first of the current month, ignoring
        // the query's range and page.
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(MessageRoutes.dayStart(System.currentTimeMillis()));
        month.set(Calendar.DAY_OF_MONTH, 1);
        double km = 0;
        long minutes = 0;
        for (JsonObject t : trips(s, carId(car))) {
            if (num(t, "accOnTime") >= month.getTimeInMillis()) {
                km += dbl(t, "distance");
                minutes += minutes(t);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("resTraceDtoByDays", days);
        reply.add("params", params);
        reply.addProperty("monthDistance", String.format(Locale.ROOT, "%.1f", km));
        reply.addProperty("monthDuration", String.valueOf(minutes));
        return reply;
    }

    /** A trip as lists and the detail show it; with its points for a list's thumbnail. */
    private static JsonObject showView(State s, JsonObject t, boolean withPoints) {
        JsonArray points = points(s, t);
        // The route's first and last points give the start and end positions.
        JsonObject first = points.get(0).getAsJsonObject();
        JsonObject last = points.get(points.size() - 1).getAsJsonObject();
        long on = num(t, "accOnTime");
        JsonObject v = new JsonObject();
        v.add("did", t.get("did"));
        v.addProperty("accOnTime", on);
        v.addProperty("accOffTime", num(t, "accOffTime"));
        v.addProperty("day", format("MM月dd日", on));
        v.addProperty("week", week(on));
        v.addProperty("time", span(t));
        v.add("distance", t.get("distance"));
        v.addProperty("durationTotal", String.valueOf(minutes(t)));
        v.addProperty("speedAverage", speed(t));
        v.add("startAddr", t.get("startAddr"));
        v.add("endAddr", t.get("endAddr"));
        v.add("startLatitude", first.get("latitude"));
        v.add("startLongitude", first.get("longitude"));
        v.add("endLatitude", last.get("latitude"));
        v.add("endLongitude", last.get("longitude"));
        // Optional fields are copied only when the trip has them, so a trip without a note sends
        // no nodeText.
        for (String f : new String[]{"fee", "fuelConsum", "nodeText", "useFlag", "phjsScore", "pljsScore", "dlfxzsScore",
                "xsskScore", "xssdScore", "zylzyScore", "score"}) {
            if (t.has(f)) {
                v.add(f, t.get(f));
            }
        }
        // Lists send the points for a thumbnail; the detail route sends them separately as gpsDtos
        // instead.
        if (withPoints) {
            v.add("gpsList", points);
        }
        return v;
    }

    /** A trip as the diary lists it. */
    private static JsonObject diaryView(State s, JsonObject t) {
        JsonObject v = new JsonObject();
        v.add("did", t.get("did"));
        v.addProperty("accOnTime", num(t, "accOnTime"));
        v.addProperty("accOffTime", num(t, "accOffTime"));
        v.addProperty("time", span(t));
        // indexNumber is the trip's own score, unweighted.
        v.addProperty("indexNumber", num(t, "score"));
        v.add("startAddr", t.get("startAddr"));
        v.add("endAddr", t.get("endAddr"));
        v.add("distance", t.get("distance"));
        v.addProperty("durationTotal", String.valueOf(minutes(t)));
        v.addProperty("speedAverage", speed(t));
        v.add("gpsList", points(s, t));
        return v;
    }

    /* 用车日记 */

    private static JsonObject journal(State s, JsonObject car, long when) throws StubServer.ApiError {
        // Describes the day holding "when" through isUseCar: -2 for an unbound car, -3 for a day
        // wholly before the car was added, 1 for today while driving, 0 for a day with trips and
        // -1 for a day without. The first matching case wins, so an unbound car gets -2 even on
        // days with trips.
        long now = System.currentTimeMillis();
        long day = MessageRoutes.dayStart(when);
        // Only a day that starts after now is refused; today itself is allowed.
        if (day > now) {
            throw new StubServer.ApiError(400, "不能查看未来的日期");
        }
        List<JsonObject> trips = dayTrips(s, carId(car), day);
        // Called without a cursor, so gpsInfos holds every due point, and its first point is when
        // the current drive started.
        JsonObject dynamic = dynamic(s, car, null);
        JsonObject j = new JsonObject();
        j.addProperty("day", day);
        JsonArray traceDtos = new JsonArray();
        if (num(car, "isBind") != 1) {
            j.addProperty("isUseCar", -2);
            j.addProperty("isUseCarDes", "车辆未绑定设备，绑定后自动记录每日用车");
        } else if (day + DAY <= num(car, "createTime")) {
            j.addProperty("isUseCar", -3);
            j.addProperty("isUseCarDes", "车辆添加前没有用车记录");
            j.addProperty("stopTime", "添加于 " + format("yyyy-MM-dd", num(car, "createTime")));
        } else if (num(dynamic, "acc") == 1 && day == MessageRoutes.dayStart(now)) {
            j.addProperty("isUseCar", 1);
            long start = num(dynamic.getAsJsonArray("gpsInfos").get(0).getAsJsonObject(), "gpsTime");
            j.addProperty("carDrivingTime", format("HH:mm", start));
        } else if (!trips.isEmpty()) {
            j.addProperty("isUseCar", 0);
        } else {
            j.addProperty("isUseCar", -1);
            j.addProperty("isUseCarDes", "当日未用车");
            // where the car stood that day: the end of its last trip before the day's end
            JsonObject lastTrip = null;
            for (JsonObject t : trips(s, carId(car))) {
                // Picks the latest trip end before the day's end; when there is no such trip, the
                // car's stored lastAddress and stopTime are used instead.
                if (num(t, "accOffTime") < day + DAY && (lastTrip == null || num(t, "accOffTime") > num(lastTrip, "accOffTime"))) {
                    lastTrip = t;
                }
            }
            j.add("notUseCarAddress", lastTrip == null ? car.get("lastAddress") : lastTrip.get("endAddr"));
            long stop = lastTrip == null ? num(car, "stopTime") : num(lastTrip, "accOffTime");
            j.addProperty("stopTime", "停车时间 " + format("MM-dd HH:mm", stop));
        }
        // Totals and trips are sent for days with trips, including today while driving; -1, -2 and
        // -3 send an empty traceDtos.
        if (num(j, "isUseCar") >= 0 && !trips.isEmpty()) {
            j.add("dayJournal", dayJournal(car, trips));
            for (JsonObject t : trips) {
                traceDtos.add(diaryView(s, t));
            }
        }
        j.add("traceDtos", traceDtos);
        return j;
    }

    /** The day's trips summed up. */
    private static JsonObject dayJournal(JsonObject car, List<JsonObject> trips) {
        double km = 0;
        double cost = 0;
        double oil = 0;
        double score = 0;
        long minutes = 0;
        long maxSpeed = 0;
        // Counts alarms per alarmId, 1 to 4; slot 0 is not reported, and alarmIds must lie in
        // 0..4.
        int[] events = new int[5];
        for (JsonObject t : trips) {
            double d = dbl(t, "distance");
            km += d;
            cost += dbl(t, "fee");
            oil += d * dbl(t, "fuelConsum") / 100;
            score += dbl(t, "score");
            minutes += minutes(t);
            maxSpeed = Math.max(maxSpeed, num(t, "maxSpeed"));
            if (t.has("alarms")) {
                for (JsonElement e : t.getAsJsonArray("alarms")) {
                    events[(int) num(e.getAsJsonObject(), "alarmId")]++;
                }
            }
        }
        JsonObject dj = new JsonObject();
        dj.addProperty("accelerateTimes", events[1]);
        dj.addProperty("decelerateTimes", events[2]);
        dj.addProperty("sharpTurnTimes", events[3]);
        dj.addProperty("overSpeedTimes", events[4]);
        // A plain mean of the trips' scores, unlike myCar's distance weighting; the caller passes
        // at least one trip, so the size is never 0.
        dj.addProperty("indexNumber", Math.round(score / trips.size()));
        dj.addProperty("totalCost", String.format(Locale.ROOT, "%.1f", cost));
        dj.add("gasNo", car.get("gasNo"));
        dj.addProperty("totalDistance", String.format(Locale.ROOT, "%.1f", km));
        dj.addProperty("totalDuration", String.valueOf(minutes));
        // Fuel keeps two decimals, while the other totals keep one.
        dj.addProperty("totalOil", String.format(Locale.ROOT, "%.2f", oil));
        dj.addProperty("hundredOil", String.format(Locale.ROOT, "%.1f", km == 0 ? 0 : oil / km * 100));
        dj.addProperty("averageSpeed", String.format(Locale.ROOT, "%.1f", minutes == 0 ? 0 : km / minutes * 60));
        dj.addProperty("maxSpeed", String.valueOf(maxSpeed));
        return dj;
    }

    /* 分享 */

    private static JsonObject shareView(State s, JsonObject share) {
        String text = "来看看我的用车日记";
        try {
            // The content is URL-decoded and read as a journal reply; a dayJournal turns its
            // totals into text, and otherwise the isUseCarDes text is used.
            JsonObject day = JsonParser.parseString(URLDecoder.decode(str(share, "content"), "UTF-8")).getAsJsonObject();
            JsonObject dj = day.getAsJsonObject("dayJournal");
            if (dj != null) {
                text = "当日行驶" + str(dj, "totalDistance") + "公里，用时" + str(dj, "totalDuration") + "分钟，驾驶评分" + str(dj, "indexNumber");
            } else if (str(day, "isUseCarDes") != null) {
                text = str(day, "isUseCarDes");
            }
        } catch (Exception e) {
            // content that is not a journal keeps the plain text
        }
        JsonObject v = new JsonObject();
        v.addProperty("title", "我的用车日记 " + format("M月d日", num(share, "day")));
        v.addProperty("description", text);
        v.addProperty("webpageUrl", s.baseUrl + "h5/share/useCarJournal.html?shareId=" + str(share, "shareId"));
        v.addProperty("thumbUrl", s.baseUrl + "files/seed-share.png");
        return v;
    }

    /** The seed's entries that run now (between their start and end). */
    private static List<JsonObject> running(State s, String array) {
        long now = System.currentTimeMillis();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.array(array)) {
            JsonObject o = e.getAsJsonObject();
            // Both ends count as running: an entry is shown at exactly its start and at exactly
            // its end.
            if (num(o, "start") <= now && now <= num(o, "end")) {
                out.add(o);
            }
        }
        return out;
    }

    /* 轨迹点 */

    /** A route's points, [lat, lng] each, driven forwards or backwards. */
    private static List<double[]> route(State s, String name, boolean reverse) {
        List<double[]> out = new ArrayList<>();
        for (JsonElement p : s.object("routes").getAsJsonArray(name)) {
            out.add(new double[]{p.getAsJsonArray().get(0).getAsDouble(), p.getAsJsonArray().get(1).getAsDouble()});
        }
        if (reverse) {
            // Only the new list is reversed, so the seed's route keeps its order for other trips.
            Collections.reverse(out);
        }
        return out;
    }

    /** The trip's GPS points, spread evenly over its time. */
    private static JsonArray points(State s, JsonObject t) {
        // reverse is optional and counts as false when absent.
        List<double[]> route = route(s, str(t, "route"), t.has("reverse") && t.get("reverse").getAsBoolean());
        long on = num(t, "accOnTime");
        // The step is the trip's time divided by the gaps between points, rounded down: 3 points
        // over 1000001 ms give 500000, so the last point lands 1 ms before accOffTime.
        return track(route, on, (num(t, "accOffTime") - on) / (route.size() - 1));
    }

    /** Points as GpsLatLng, one every step ms from start, with heading and speed. */
    private static JsonArray track(List<double[]> route, long start, long step) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < route.size(); i++) {
            double[] p = route.get(i);
            // The heading uses the neighbours on both sides; an end point uses itself in place of
            // the missing neighbour.
            double[] from = route.get(Math.max(0, i - 1));
            double[] to = route.get(Math.min(route.size() - 1, i + 1));
            JsonObject g = new JsonObject();
            g.addProperty("latitude", p[0]);
            g.addProperty("longitude", p[1]);
            g.addProperty("direction", Math.round(bearing(from, to)));
            g.addProperty("gpsTime", start + i * step);
            // km over the step's ms, times 3600000, gives km/h, kept to one decimal: 0.5 km in
            // 60000 ms gives 30.0. The first point has no leg behind it and is set to 0.
            g.addProperty("speed", i == 0 ? 0 : Math.round(distance(from, p) / step * 3600000 * 10) / 10.0);
            out.add(g);
        }
        return out;
    }

    private static double km(List<JsonObject> points) {
        // Path length in km, summed leg by leg; fewer than two points give 0.
        double km = 0;
        for (int i = 1; i < points.size(); i++) {
            km += distance(latLng(points.get(i - 1)), latLng(points.get(i)));
        }
        return km;
    }

    private static double[] latLng(JsonObject p) {
        return new double[]{dbl(p, "latitude"), dbl(p, "longitude")};
    }

    /** km between two points (haversine). */
    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        // 6371 is the mean Earth radius in km, so the result is in km.
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** Degrees from north, clockwise. */
    private static double bearing(double[] a, double[] b) {
        double y = Math.sin(Math.toRadians(b[1] - a[1])) * Math.cos(Math.toRadians(b[0]));
        double x = Math.cos(Math.toRadians(a[0])) * Math.sin(Math.toRadians(b[0]))
                - Math.sin(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.cos(Math.toRadians(b[1] - a[1]));
        // atan2 gives -180..180; adding 360 and taking the remainder maps this to 0..360, so due
        // east is 90 and due west is 270.
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /* 格式 */

    private static long minutes(JsonObject t) {
        // Rounded to the nearest minute: 90 s gives 2.
        return Math.round((num(t, "accOffTime") - num(t, "accOnTime")) / (double) MINUTE);
    }

    private static String speed(JsonObject t) {
        // Average km/h, with a floor of one minute so a trip under 30 s does not divide by zero.
        return String.format(Locale.ROOT, "%.1f", dbl(t, "distance") / Math.max(1, minutes(t)) * 60);
    }

    private static String span(JsonObject t) {
        return format("HH:mm", num(t, "accOnTime")) + "-" + format("HH:mm", num(t, "accOffTime"));
    }

    private static String format(String pattern, long time) {
        // A new SimpleDateFormat is made on each call because that class is not thread-safe, so no
        // instance is shared; it formats in the default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    private static String week(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static double dbl(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        // A missing field, a JSON null or a null object all read as 0.
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }
}
