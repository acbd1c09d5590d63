/*
 * One RecommendHopSpot item: title, content, long showTime, jump URL and a pics array.
 */
package cn.dorsalia.yolo.iov.app.webserver.result.recommend;

public class RecommendHopSpot {
    public String id;
    public String title;
    public String content;
    public long showTime;
    public String jumpUrl;
    public String[] pics;
}
