/*
 * Aggregate of recommend page data: car info, stone count, city status, and lists of
 * RecommendShortcut, RecommendBanner, RecommendProduct and RecommendHopSpot entries.
 */
package cn.dorsalia.yolo.iov.app.webserver.result.recommend;

import java.util.ArrayList;

public class RecommendEntity {

    public RecommendCarInfo carInfo;
    public int stone;
    public int cityStatus;
    public ArrayList<RecommendShortcut> shortcutsList;
    public ArrayList<RecommendBanner> bannersList;
    public ArrayList<RecommendProduct> productsList;
    public ArrayList<RecommendHopSpot> hopSpotsList;
}
