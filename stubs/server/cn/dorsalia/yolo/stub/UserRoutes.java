/*
 * The stand-in backend's user routes: logins, SMS codes, profile, version check, agreements,
 * protocols, the recommend feed, the star index, banners and the reports the app sends.
 */
package cn.dorsalia.yolo.stub;

import static cn.dorsalia.yolo.stub.State.num;
import static cn.dorsalia.yolo.stub.State.str;

import cn.dorsalia.yolo.iov.app.webserver.url.StarWebUrl;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Random;

final class UserRoutes {

    static final int WRONG_PASSWORD = 631;
    static final int NO_USER = 632;
    static final int WRONG_CODE = 633;
    static final int BAD_TOKEN = 634;

    private UserRoutes() {
    }

    static void register(final StubServer server) {
        final State s = server.state;
        UserWebUrl.initUrl();
        StarWebUrl.initUrl();

        server.route(UserWebUrl.LOGIN_BY_PASSWORD, req -> {
            JsonObject user = s.find("users", "userMobile", req.param("userMobile"));
            if (user == null) {
                throw new StubServer.ApiError(NO_USER, "该手机号未注册");
            }
            if (!String.valueOf(req.param("password")).equals(str(user, "password"))) {
                throw new StubServer.ApiError(WRONG_PASSWORD, "密码错误");
            }
            return loginReply(s, user);
        });
        // The one-click token of the carrier sign-in is "jy-" + Base64 of the SIM's number.
        server.route(UserWebUrl.USER_LOGIN, req -> {
            String token = req.param("token");
            String mobile;
            try {
                mobile = new String(Base64.getDecoder().decode(token.substring(3)), StandardCharsets.UTF_8);
            } catch (RuntimeException e) {
                throw new StubServer.ApiError(BAD_TOKEN, "一键登录认证失败");
            }
            if (!token.startsWith("jy-") || !mobile.matches("1\\d{10}")) {
                throw new StubServer.ApiError(BAD_TOKEN, "一键登录认证失败");
            }
            return loginReply(s, userOrRegister(s, mobile));
        });
        server.route(UserWebUrl.AUTH_CODE, req -> {
            String mobile = req.param("userMobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                throw new StubServer.ApiError(400, "手机号格式错误");
            }
            String code = String.format("%06d", new Random().nextInt(1000000));
            s.smsCodes.put(mobile, code);
            System.out.println("stub server: SMS code for " + mobile + " is " + code);
            return new JsonObject();
        });
        server.route(UserWebUrl.LOGIN_BY_CODE, req -> {
            String mobile = req.param("userMobile");
            String code = s.smsCodes.get(mobile);
            if (code == null || !code.equals(req.param("code"))) {
                throw new StubServer.ApiError(WRONG_CODE, "验证码错误");
            }
            s.smsCodes.remove(mobile);
            return loginReply(s, userOrRegister(s, mobile));
        });
        server.route(UserWebUrl.VALID_CODE, req -> {
            String code = s.smsCodes.get(req.param("userMobile"));
            JsonObject reply = new JsonObject();
            reply.addProperty("result", code != null && code.equals(req.param("code")));
            reply.addProperty("code", req.param("code"));
            return reply;
        });
        server.route(UserWebUrl.USR_INFO, req -> profile(s.find("users", "userId", req.userId())));
        server.route(UserWebUrl.CHECK_VERSION, req -> {
            JsonObject version = s.object("version").deepCopy();
            int client = req.intParam("versionCode", 0);
            int status = num(version, "versionCode") > client ? (num(version, "force") == 1 ? 2 : 1) : 0;
            version.remove("force");
            version.addProperty("updateStatus", status);
            return version;
        });
        server.route(UserWebUrl.RENEW_PUSH, req -> report(s, "renewPush", req));
        server.route(UserWebUrl.USER_LIVE, req -> report(s, "userLive", req));
        server.route(UserWebUrl.BURIED_POINT, req -> report(s, "buriedPoint", req));
        server.route(UserWebUrl.LOGOFF, req -> report(s, "logoff", req));
        server.route(UserWebUrl.FIND_AGREEMENT_AUTHORIZE, req -> s.object("agreement"));
        server.route(UserWebUrl.AGREE_AUTHORIZE, req -> {
            JsonObject agreement = s.object("agreement");
            if (!String.valueOf(req.param("concealId")).equals(str(agreement, "concealId"))
                    || !String.valueOf(req.param("serviceId")).equals(str(agreement, "serviceId"))) {
                throw new StubServer.ApiError(400, "协议已更新，请重新确认");
            }
            return report(s, "agreeAuthorize", req);
        });
        server.route(UserWebUrl.QUERY_PROTOCOL, req -> {
            JsonObject protocol = s.object("protocols").getAsJsonObject(String.valueOf(req.intParam("protocol", 0)));
            if (protocol == null) {
                throw new StubServer.ApiError(404, "协议不存在");
            }
            return protocol;
        });
        server.route(UserWebUrl.MINE_BANNER, req -> {
            int area = req.intParam("bannerArea", 2);
            JsonArray list = new JsonArray();
            for (JsonElement e : s.array("banners")) {
                if (num(e.getAsJsonObject(), "bannerArea") == area) {
                    list.add(e);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("bannerList", list);
            return reply;
        });
        server.route(UserWebUrl.VALIDATE_PAY, req -> {
            // no payment service exists behind this stand-in: nothing is ever paid
            JsonObject reply = new JsonObject();
            reply.addProperty("result", "unpaid");
            return reply;
        });
        server.route(UserWebUrl.RECOMMEND, req -> recommend(s, req.userId()));
        server.route(StarWebUrl.M_STAR_INDEX, req -> starIndex(s, req.userId()));
    }

    static JsonObject profile(JsonObject user) {
        JsonObject p = new JsonObject();
        for (String f : new String[]{"userId", "userMobile", "userNickName", "userIcon"}) {
            p.add(f, user.get(f));
        }
        return p;
    }

    private static JsonObject userOrRegister(State s, String mobile) {
        JsonObject user = s.find("users", "userMobile", mobile);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("userId", s.newId("u"));
            user.addProperty("userMobile", mobile);
            user.addProperty("userNickName", "用户" + mobile.substring(7));
            s.array("users").add(user);
        }
        return user;
    }

    private static JsonObject loginReply(State s, JsonObject user) {
        JsonObject reply = new JsonObject();
        reply.addProperty("token", s.login(str(user, "userId")));
        reply.add("userInfo", profile(user));
        return reply;
    }

    private static JsonObject report(State s, String what, StubServer.Request req) {
        JsonObject r = req.body.deepCopy();
        r.addProperty("report", what);
        for (String k : req.query.keySet()) {
            r.addProperty(k, req.query.get(k));
        }
        s.reports.add(r);
        return new JsonObject();
    }

    /** The user's cars, the current (first) one first. */
    static List<JsonObject> cars(State s, String userId) {
        return s.filter("cars", "userId", userId);
    }

    private static JsonObject recommend(State s, String userId) {
        JsonObject reply = s.object("recommend").deepCopy();
        List<JsonObject> cars = cars(s, userId);
        if (!cars.isEmpty()) {
            JsonObject car = cars.get(0);
            JsonObject info = new JsonObject();
            for (String f : new String[]{"carId", "license", "carBrand", "iconPath", "din", "acc", "accDes", "firstMile", "dvcServiceDays", "dvcServiceExpTime", "gps"}) {
                if (car.has(f)) {
                    info.add(f, car.get(f));
                }
            }
            reply.add("carInfo", info);
        }
        return reply;
    }

    private static JsonObject starIndex(State s, String userId) {
        JsonObject reply = s.object("star").deepCopy();
        List<JsonObject> cars = cars(s, userId);
        reply.addProperty("isBind", !cars.isEmpty() && num(cars.get(0), "isBind") == 1 ? 1 : 0);
        reply.addProperty("license", cars.isEmpty() ? null : str(cars.get(0), "license"));
        reply.addProperty("noReadMsg", MessageRoutes.unread(s, userId, -1));
        return reply;
    }
}
