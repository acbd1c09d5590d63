/*
 * The car's driving-event icons (alarmId 1 rapid acceleration, 2 rapid deceleration, 3 sharp turn,
 * 4 speeding), decoded once and kept; any thread may ask.
 */
package cn.dorsalia.yolo.iov.app.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import cn.dorsalia.yolo.R;

public final class CarData {

    public interface CarActionListener {
        void getAction(Bitmap bitmap);
    }

    private static CarData sInstance;

    private final Context mContext;
    private final SparseArray<Bitmap> mIcons = new SparseArray<>();

    private CarData(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized CarData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CarData(context);
        }
        return sInstance;
    }

    /** Hands the event's icon to the listener (null for an unknown event). */
    public void getCarAction(int alarmId, CarActionListener listener) {
        Bitmap icon;
        synchronized (mIcons) {
            icon = mIcons.get(alarmId);
            if (icon == null) {
                int res = iconRes(alarmId);
                icon = res == 0 ? null : BitmapFactory.decodeResource(mContext.getResources(), res);
                mIcons.put(alarmId, icon);
            }
        }
        listener.getAction(icon);
    }

    private static int iconRes(int alarmId) {
        switch (alarmId) {
            case 1:
                return R.drawable.action_rapid_acceleration;
            case 2:
                return R.drawable.action_rapid_deceleration;
            case 3:
                return R.drawable.action_sudden_turn;
            case 4:
                return R.drawable.action_over_speed;
            default:
                return 0;
        }
    }
}
