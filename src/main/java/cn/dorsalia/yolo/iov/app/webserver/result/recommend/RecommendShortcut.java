/*
 * One shortcut entry with an id, a name, a picture URL and a function URL.
 */
package cn.dorsalia.yolo.iov.app.webserver.result.recommend;

public class RecommendShortcut {
    public String id;
    public String funName;
    public String funPicUrl;
    public String functionUrl;
}
