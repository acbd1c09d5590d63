/*
 * The driving events' icons, by event id (1 rapid acceleration, 2 rapid deceleration, 3 sharp
 * turn, 4 speeding; others a plain dot), decoded once and kept. May be asked from any thread; the
 * listener hears on the asking thread.
 */
package cn.dorsalia.yolo.iov.app.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import cn.dorsalia.yolo.R;

public class CarData {

    public interface CarActionListener {
        void getAction(Bitmap bitmap);
    }

    private static final int[] ICONS = {R.drawable.pos_shijian_nor, R.drawable.car_event_1, R.drawable.car_event_2,
            R.drawable.car_event_3, R.drawable.car_event_4};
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

    public void getCarAction(int alarmId, CarActionListener listener) {
        Bitmap icon;
        synchronized (mIcons) {
            icon = mIcons.get(alarmId);
            if (icon == null) {
                int res = alarmId > 0 && alarmId < ICONS.length ? ICONS[alarmId] : ICONS[0];
                icon = BitmapFactory.decodeResource(mContext.getResources(), res);
                mIcons.put(alarmId, icon);
            }
        }
        listener.getAction(icon);
    }
}
