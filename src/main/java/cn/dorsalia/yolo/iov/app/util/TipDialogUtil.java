/*
 * Shows an explanatory dialog for one of three tip kinds. The kind is given as an int constant,
 * which picks a fixed Chinese title and message that are passed to DialogUtils.showTipDialog.
 */
package cn.dorsalia.yolo.iov.app.util;

import android.content.Context;

public class TipDialogUtil {

    /**
     * Callers pass these values as the type argument of tip; no other values are matched.
     */
    public static final int TIP_RISE_ONE_HUNDRED = 1;
    public static final int TIP_CAR_ACC_LOSE = 2;
    public static final int TIP_CAR_ACC_OUT = 3;

    public static void tip(Context context, int type) {
        String title = "";
        String msg = "";

        // There is no default case, so any other type shows the dialog with the initial values of
        // title and msg.
        switch (type) {
            case TIP_RISE_ONE_HUNDRED:
                title = "平均油耗说明";
                msg = "平均油耗是驭路星球使用数据算法进行计算得出，与车辆表显油耗可能会存在一定误差。\n" +
                        "暂时不支持新能源车辆的电耗展示，因此将使用等效平均油耗显示。";
                break;
            case TIP_CAR_ACC_LOSE:
                title = "车辆连接丢失";
                msg = "车辆驶入无信号覆盖区域（与设备的运营商相关），车载设备将无法在上报位置信息，当持续信号超过5分钟，将提示车辆连接丢失。";
                break;
            case TIP_CAR_ACC_OUT:
                title = "设备已拔出";
                msg = "当驭路云魔盒被拔出时，设备将上报拔出告警信息，在此处将显示拔出之前最后的位置。\n（若拔出设备时没有网络信号覆盖，则可能无法识别拔出信息）";
                break;
        }

        DialogUtils.showTipDialog(context, title, msg);
    }

}
