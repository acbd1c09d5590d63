/*
 * The stand-in backend's message routes: the message centre summary, the paged message lists
 * (with the one-day filter), deleting, the push switches and the message calendar (the days with
 * messages of one list, or of all for no type). listType in the
 * seed: 0 car, 1 secretary, 2 orders, 3 account changes (shown as a web page, not as a list).
 */
package cn.dorsalia.yolo.stub;

import static cn.dorsalia.yolo.stub.State.num;
import static cn.dorsalia.yolo.stub.State.str;

import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

final class MessageRoutes {

    static final int PAGE_SIZE = 10;
    private static final long DAY = 24 * 3600 * 1000L;

    private MessageRoutes() {
    }

    static void register(StubServer server) {
        final State s = server.state;
        server.route(UserWebUrl.MESSAGE_LIST, req -> {
            String userId = req.userId();
            int listType = req.intParam("type", 0);
            String pageTime = req.param("pageTime");
            long before = pageTime == null || pageTime.isEmpty() ? Long.MAX_VALUE : Long.parseLong(pageTime);
            long dayStart = req.longParam("startTime", -1);
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject m : messages(s, userId, listType)) {
                long t = num(m, "msgTime");
                if (t < before && (dayStart < 0 || (t >= dayStart && t < dayStart + DAY))) {
                    page.add(m);
                    if (page.size() == PAGE_SIZE) {
                        break;
                    }
                }
            }
            JsonArray lst = new JsonArray();
            for (JsonObject m : page) {
                m.addProperty("read", true);
                lst.add(publicView(m));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("pageTime", page.isEmpty() ? null : String.valueOf(num(page.get(page.size() - 1), "msgTime")));
            reply.add("lst", lst);
            return reply;
        });
        server.route(UserWebUrl.DEL_MSG, req -> {
            String userId = req.userId();
            JsonObject m = s.find("messages", "msgId", req.param("messageId"));
            if (m == null || !userId.equals(str(m, "userId"))) {
                throw new StubServer.ApiError(404, "消息不存在");
            }
            if (num(m, "type") != 0) {
                throw new StubServer.ApiError(403, "该消息不能删除");
            }
            s.array("messages").remove(m);
            return new JsonObject();
        });
        // a tapped push notification: the message counts as read
        server.route(UserWebUrl.MESSAGE_VIEW, req -> {
            String userId = req.userId();
            JsonObject m = s.find("messages", "msgId", req.param("messageId"));
            if (m == null || !userId.equals(str(m, "userId"))) {
                throw new StubServer.ApiError(404, "消息不存在");
            }
            m.addProperty("read", true);
            return new JsonObject();
        });
        server.route(UserWebUrl.QUERY_MESSAGE_SWITCH, req -> switches(s, req.userId()));
        server.route(UserWebUrl.SET_MESSAGE_SWITCH, req -> {
            int msgType = req.intParam("msgType", -1);
            int status = req.intParam("status", -1);
            if (status != 0 && status != 1) {
                throw new StubServer.ApiError(400, "开关状态错误");
            }
            for (JsonElement e : switches(s, req.userId())) {
                if (num(e.getAsJsonObject(), "msgType") == msgType) {
                    e.getAsJsonObject().addProperty("status", status);
                    return new JsonObject();
                }
            }
            throw new StubServer.ApiError(404, "没有该消息类型的开关");
        });
        server.route(UserWebUrl.MSG_CENTER, req -> {
            String userId = req.userId();
            JsonObject reply = new JsonObject();
            reply.addProperty("noReadAcountMsg", unread(s, userId, 3));
            reply.addProperty("noReadOrderMsg", unread(s, userId, 2));
            reply.addProperty("secMsg", latestTitle(s, userId, 1));
            reply.addProperty("carDvcMsg", latestTitle(s, userId, 0));
            return reply;
        });
        server.route(UserWebUrl.MSG_CALENDAR, req -> {
            String userId = req.userId();
            long start = req.longParam("startTime", 0);
            long end = req.longParam("endTime", Long.MAX_VALUE);
            int listType = req.intParam("type", -1);
            TreeSet<Long> days = new TreeSet<>();
            for (JsonElement e : s.array("messages")) {
                JsonObject m = e.getAsJsonObject();
                long t = num(m, "msgTime");
                if (userId.equals(str(m, "userId")) && t >= start && t <= end
                        && (listType < 0 || num(m, "listType") == listType)) {
                    days.add(dayStart(t));
                }
            }
            JsonObject reply = new JsonObject();
            JsonArray lst = new JsonArray();
            for (Long d : days) {
                lst.add(d);
            }
            reply.add("lst", lst);
            return reply;
        });
    }

    /** The user's messages of one list, newest first. */
    static List<JsonObject> messages(State s, String userId, int listType) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : s.filter("messages", "userId", userId)) {
            if (num(m, "listType") == listType) {
                out.add(m);
            }
        }
        out.sort((a, b) -> Long.compare(num(b, "msgTime"), num(a, "msgTime")));
        return out;
    }

    /** Unread messages of one list, or of all lists for -1. */
    static int unread(State s, String userId, int listType) {
        int n = 0;
        for (JsonObject m : s.filter("messages", "userId", userId)) {
            boolean read = m.has("read") && m.get("read").getAsBoolean();
            if ((listType < 0 || num(m, "listType") == listType) && !read) {
                n++;
            }
        }
        return n;
    }

    private static String latestTitle(State s, String userId, int listType) {
        List<JsonObject> list = messages(s, userId, listType);
        return list.isEmpty() ? null : str(list.get(0), "title");
    }

    private static JsonObject publicView(JsonObject m) {
        JsonObject v = m.deepCopy();
        v.remove("userId");
        v.remove("listType");
        return v;
    }

    private static JsonArray switches(State s, String userId) {
        JsonObject all = s.object("userSwitches");
        if (!all.has(userId)) {
            all.add(userId, s.array("switches").deepCopy());
        }
        return all.getAsJsonArray(userId);
    }

    static long dayStart(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
