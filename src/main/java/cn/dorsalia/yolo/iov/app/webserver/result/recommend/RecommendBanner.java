/*
 * One recommended banner: jump URL, picture, name, and both a numeric and a string source.
 */
package cn.dorsalia.yolo.iov.app.webserver.result.recommend;

public class RecommendBanner {
    public String id;
    public String bannerJumpUrl;
    public String bannerPicUrl;
    public String bannerName;
    public int bannerSource;
    public String source;
}
