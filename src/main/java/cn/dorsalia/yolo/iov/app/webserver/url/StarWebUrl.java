/*
 * Holds the star tool endpoint paths, which stay null until initUrl fills them; four use the trace
 * prefix and M_STAR_INDEX uses yolo-star-app-user.
 */
package cn.dorsalia.yolo.iov.app.webserver.url;

public class StarWebUrl extends BaseUrl {

    //星星
    public static String STAR_INDEX;

    // 获取所有星星工具
    public static String STAR_TOOLS;

    // 购买星星卡券
    public static String STAR_BUY_TOOL;

    // 星星添加
    public static String STAR_ADD_STONE;

    // 我的星星首页
    public static String M_STAR_INDEX;
    

    public static void initUrl() {
        // This field is separate from WebViewUrl.STAR_INDEX, which holds an H5 page address.
        STAR_INDEX = trace + "/star/starIndex";
        STAR_TOOLS =  trace + "/star/starTools";
        STAR_BUY_TOOL =  trace + "/star/starBuyTool";
        STAR_ADD_STONE =  trace + "/star/starAddStone";
        M_STAR_INDEX = yolo_star_app_user + "/star/mStarIndex";
    }
}
