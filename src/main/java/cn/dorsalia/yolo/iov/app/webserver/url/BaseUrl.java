/*
 * Holds the shared pieces from which the URL classes build their strings. The service prefixes
 * carry no host and no slash, and subclasses append paths that start with a slash. The two H5
 * hosts start empty and are replaced by EnvUrlManager.init before the subclasses compose their
 * values.
 */
package cn.dorsalia.yolo.iov.app.webserver.url;

public class BaseUrl {


    /**
     * Every field is a mutable static, so changing one after the subclasses have run initUrl
     * leaves the strings they already stored unchanged.
     */
    protected static String baseUrl = "zoom-app-auth";
    protected static String user = "zoom-app-user";
    protected static String login = "zoom-app-login";
    protected static String msg = "zoom-app-msg";
    protected static String trace = "zoom-app-trace";
    protected static String carindex = "zoom-app-carindex";


    // H5 地址
    protected static String h5Host = "";

    // yolo-trip-server
    protected static String yolo_trip = "yolo-trip-server";

    // 销售H5端
    protected static String saleH5Host = "";

    // 销售服务端
    protected static String st_sell_server = "st-sell-server";

    // yolo-insurance-server
    protected static String yolo_insurance_server = "yolo-insurance-server";

    // 星星app 轨迹
    protected static String yolo_star_app_trace = "yolo-star-app-trace";
    protected static String yolo_star_app_msg = "yolo-star-app-msg";
    protected static String yolo_star_app_login = "yolo-star-app-login";
    protected static String yolo_star_app_user = "yolo-star-app-user";
    protected static String yolo_star_app_car = "yolo-star-app-car";
    protected static String yolo_star_app_vedio = "yolo-star-app-vedio";



}
