/*
 * Money amounts: the backend sends fen, the screens show yuan.
 */
package cn.dorsalia.yolo.iov.app.util;

import java.math.BigDecimal;

public final class AmountUtils {

    private AmountUtils() {
    }

    /**
     * Fen to yuan with two decimals ("39900" gives "399.00"); an empty or bad amount gives "0.00".
     */
    public static String changeF2Y(String fen) {
        try {
            return new BigDecimal(fen).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "0.00";
        }
    }
}
