/*
 * Each user's car list, kept in SharedPreferences. The first car of the list is the user's
 * current car.
 */
package cn.dorsalia.yolo.iov.app.sys;

import android.content.Context;
import android.content.SharedPreferences;

import cn.dorsalia.yolo.iov.app.util.MyJsonUtils;
import cn.dorsalia.yolo.iov.app.webserver.result.car.CarInfoEntity;

import com.cc680.http.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Two layers keyed by user id: an in-memory map, and JSON strings in the "app_cars"
 * SharedPreferences. The map is filled lazily from the preferences on first read.
 */
public class CarListData {

    private static final String PREFS = "app_cars";

    private final SharedPreferences mPrefs;
    private final Map<String, ArrayList<CarInfoEntity>> mCars = new HashMap<>();

    CarListData(Context context) {
        // A null context leaves mPrefs null, as AppHelper does before init. The lists then live
        // only in memory and are lost on restart.
        mPrefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized ArrayList<CarInfoEntity> getCarList(String userId) {
        if (userId == null) {
            return new ArrayList<>();
        }
        ArrayList<CarInfoEntity> cars = mCars.get(userId);
        // Preferences are read only on a cache miss. A user with no stored JSON is not cached, so
        // the preferences are asked again on each call.
        if (cars == null && mPrefs != null) {
            String json = mPrefs.getString(userId, null);
            if (json != null) {
                cars = JsonUtils.gson().fromJson(json, new TypeToken<ArrayList<CarInfoEntity>>() {
                }.getType());
                mCars.put(userId, cars);
            }
        }
        // Never returns null; a null userId or no stored list gives a fresh empty list that is not
        // cached. A cached list is returned itself, so caller changes reach memory but not the
        // preferences until setCarList.
        return cars == null ? new ArrayList<CarInfoEntity>() : cars;
    }

    public synchronized void setCarList(String userId, ArrayList<CarInfoEntity> cars) {
        if (userId == null) {
            return;
        }
        // The copy keeps later changes to the caller's list out of the cache. A null list is
        // stored as an empty one.
        ArrayList<CarInfoEntity> copy = cars == null ? new ArrayList<CarInfoEntity>() : new ArrayList<>(cars);
        mCars.put(userId, copy);
        if (mPrefs != null) {
            // apply() writes asynchronously, but the map already holds the copy, so reads see the
            // new list at once.
            mPrefs.edit().putString(userId, MyJsonUtils.beanToJson(copy)).apply();
        }
    }

    /**
     * The user's current car, or null when the user has none.
     */
    public CarInfoEntity getCar(String userId) {
        ArrayList<CarInfoEntity> cars = getCarList(userId);
        // The first element is the current car: for [A, B] this returns A.
        return cars.isEmpty() ? null : cars.get(0);
    }

    public CarInfoEntity getCarInfo(String userId, String carId) {
        for (CarInfoEntity car : getCarList(userId)) {
            // Entries with a null carId are skipped, a null carId argument never matches, and the
            // first match wins.
            if (car.carId != null && car.carId.equals(carId)) {
                return car;
            }
        }
        return null;
    }
}
