/*
 * The stand-in backend's community routes: posts (read, add, edit), the Q&A hub (notices,
 * questions, unread answers) and the community counts of the message centre. These replies use
 * the envelope {status, code, data, msg}, code 200 meaning success, as the app's ZRespData reads
 * them.
 */
package cn.dorsalia.yolo.stub;

import static cn.dorsalia.yolo.stub.State.num;
import static cn.dorsalia.yolo.stub.State.str;

import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CommunityRoutes {

    private CommunityRoutes() {
    }

    static JsonObject ok(JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("status", 1);
        r.addProperty("code", 200);
        r.add("data", data);
        r.addProperty("msg", "成功");
        return r;
    }

    static JsonObject fail(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("status", 0);
        r.addProperty("code", code);
        r.add("data", null);
        r.addProperty("msg", msg);
        return r;
    }

    static void register(StubServer server) {
        final State s = server.state;
        server.route(UserWebUrl.ALL_KNOW, req -> ok(s.array("knows")));
        server.route(UserWebUrl.UN_READ_RESP_NUM, req -> {
            int n = 0;
            for (JsonObject q : s.filter("questions", "userId", req.userId())) {
                if (q.has("answer") && !(q.has("answerRead") && q.get("answerRead").getAsBoolean())) {
                    n++;
                }
            }
            return ok(new com.google.gson.JsonPrimitive(n));
        });
        server.route(UserWebUrl.ASK_QUESTION, req -> {
            String userId = req.userId();
            if (isBlank(str(req.body, "carModelId"))) {
                return fail(400, "请先选择车型");
            }
            if (isBlank(str(req.body, "content"))) {
                return fail(400, "请输入问题内容");
            }
            JsonObject q = req.body.deepCopy();
            q.addProperty("id", s.newId("q"));
            q.addProperty("userId", userId);
            q.addProperty("createTime", System.currentTimeMillis());
            s.array("questions").add(q);
            return ok(q.get("id"));
        });
        server.route(UserWebUrl.ARTICLE_INFO, req -> {
            req.userId();
            JsonObject a = s.find("articles", "id", req.param("id"));
            if (a == null) {
                return fail(404, "文章不存在");
            }
            JsonObject article = a.deepCopy();
            JsonElement files = article.remove("fileList");
            JsonObject info = new JsonObject();
            info.add("yoloArticle", article);
            info.add("filesList", files == null ? new JsonArray() : files);
            return ok(info);
        });
        server.route(UserWebUrl.ADD_ARTICLE, req -> saveArticle(s, req, false));
        server.route(UserWebUrl.EDIT_ARTICLE, req -> saveArticle(s, req, true));
        server.route(UserWebUrl.MSG_CENTER_2, req -> {
            String userId = req.userId();
            long articles = 0;
            long likes = 0;
            long comments = 0;
            long collects = 0;
            for (JsonObject a : s.filter("articles", "userId", userId)) {
                articles++;
                likes += num(a, "likeCount");
                comments += num(a, "commentCount");
                collects += num(a, "collectCount");
            }
            JsonObject count = new JsonObject();
            count.addProperty("articleCount", String.valueOf(articles));
            count.addProperty("likeCount", String.valueOf(likes));
            count.addProperty("collectCount", String.valueOf(collects));
            count.addProperty("articleLikeCount", String.valueOf(likes));
            count.addProperty("articleCommentCount", String.valueOf(comments));
            return ok(count);
        });
    }

    private static JsonObject saveArticle(State s, StubServer.Request req, boolean edit) throws StubServer.ApiError {
        String userId = req.userId();
        if (isBlank(str(req.body, "articleContent"))) {
            return fail(400, "请输入内容");
        }
        JsonObject article = req.body.deepCopy();
        if (edit) {
            JsonObject old = s.find("articles", "id", str(article, "id"));
            if (old == null || !userId.equals(str(old, "userId"))) {
                return fail(404, "文章不存在");
            }
            s.array("articles").remove(old);
            for (String keep : new String[]{"likeCount", "commentCount", "collectCount"}) {
                article.add(keep, old.get(keep));
            }
        } else {
            article.addProperty("id", s.newId("a"));
        }
        article.addProperty("userId", userId);
        s.array("articles").add(article);
        return ok(article.get("id"));
    }

    private static boolean isBlank(String v) {
        return v == null || v.trim().isEmpty();
    }
}
