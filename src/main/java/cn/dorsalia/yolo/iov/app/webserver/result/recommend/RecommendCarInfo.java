/*
 * Car summary for the recommend data. license and carBrand are private and read only through
 * getters, which substitute "--" when MyTextUtils.isEmpty reports the value empty.
 */
package cn.dorsalia.yolo.iov.app.webserver.result.recommend;

import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.GpsLatLng;

public class RecommendCarInfo {

    public String carId;
    /**
     * Private, so callers read it through getLisence and get the placeholder instead of an empty
     * value.
     */
    private String license; /*车牌号*/
    public int dvcServiceDays;  /* 天数 */
    public long dvcServiceExpTime; /* 到期时间 */
    public GpsLatLng gps;
    public int acc;  /* ACC状态 */
    public String accDes;  /* ACC状态描述 */
    public int firstMile;  /* 首次里程P0 */
    private String carBrand; /* 车辆品牌 */
    public String iconPath; /* 车辆信息头像 */
    public String din;  /* 最新累计油耗 */


    /**
     * Example: an empty license returns "--", while "ABC" returns "ABC" unchanged.
     */
    public String getLisence() {
        return MyTextUtils.isEmpty(license) ? "--" : license;
    }

    public String getCarBrand() {
        return MyTextUtils.isEmpty(carBrand) ? "--" : carBrand;
    }
}
