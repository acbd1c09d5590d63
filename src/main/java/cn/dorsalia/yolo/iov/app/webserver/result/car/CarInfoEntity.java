/*
 * One of the user's cars as the car list sends it.
 */
package cn.dorsalia.yolo.iov.app.webserver.result.car;

import cn.dorsalia.yolo.iov.app.util.MyTextUtils;

import java.io.Serializable;

public class CarInfoEntity implements Serializable {
    public String carId;
    public String license;
    public String carFamily;
    public String modelId;
    public String iconPath;
    /** the bound device's number, null while no device is bound */
    public String din;
    public String sn;
    /** 1 when a device is bound */
    public int isBind;
    public long createTime;
    /** 1 when the theft insurance still waits for activation */
    public int needInsurance;
    public String actInsuranceLimitDay;

    public String getCarId() {
        return carId;
    }

    public String getLisence() {
        return license;
    }

    /**
     * The licence for display, "--" when none was entered.
     */
    public String getDisLisence() {
        return MyTextUtils.isEmpty(license) ? "--" : license;
    }

    public String getCarFamily() {
        return carFamily;
    }

    public String getModelId() {
        return modelId;
    }

    public String getIconPath() {
        return iconPath;
    }

    public boolean isBind() {
        return isBind == 1;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isNeedInsurance() {
        return needInsurance == 1;
    }

    public String getActInsuranceLimitDay() {
        return actInsuranceLimitDay;
    }
}
