/*
 * Where screens are started: one navigator per area.
 */
package cn.dorsalia.yolo.iov.app.sys.navi;

import android.content.Context;
import android.content.Intent;

import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.sys.PageInfo;

public final class ActivityNav {

    private ActivityNav() {
    }

    public static ActivityNavHome home() {
        return ActivityNavHome.getInstance();
    }

    public static ActivityNavUser user() {
        return ActivityNavUser.getInstance();
    }

    public static ActivityNavCommon common() {
        return ActivityNavCommon.getInstance();
    }

    public static ActivityNavCar car() {
        return ActivityNavCar.getInstance();
    }

    /**
     * An intent for the screen, carrying the page it was opened from.
     */
    static Intent intent(Context context, Class<?> screen, PageInfo from) {
        Intent intent = new Intent(context, screen);
        if (from != null) {
            intent.putExtra(IntentExtra.PAGE_INFO, from);
        }
        return intent;
    }
}
