/*
 * Input checks.
 */
package cn.dorsalia.yolo.iov.app.util;

public final class MyRegExUtils {

    private MyRegExUtils() {
    }

    /**
     * A mainland mobile number: 11 digits starting with 1 and then 3 to 9.
     */
    public static boolean checkMobile(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
