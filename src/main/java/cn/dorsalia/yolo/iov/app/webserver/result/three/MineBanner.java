/*
 * One banner with a picture URL, a jump URL and an integer source.
 */
package cn.dorsalia.yolo.iov.app.webserver.result.three;

public class MineBanner {
    public String bannerPicUrl;
    public String bannerJumpUrl;
    public int bannerSource; /* 1 普通  2 活动 */
}
