/*
 * Turns an IndexEntity into home-screen data. getIndexArray returns one flat list with the notice
 * cards first, followed by the car index entries. getCarStatus copies the car's status fields
 * (acc, address, direction, GPS, coordinates) into a CarStatusIndexData. Both methods return an
 * empty result rather than null when the entity is null.
 */
package cn.dorsalia.yolo.iov.app.home.utils;

import cn.dorsalia.yolo.iov.app.home.data.CarStatusIndexData;
import cn.dorsalia.yolo.iov.app.webserver.result.user.IndexEntity;

import java.util.ArrayList;

public class IndexDataUtil {
    public static ArrayList<Object> getIndexArray(IndexEntity indexEntity) {
        ArrayList<Object> datas = new ArrayList<>();
        if (null == indexEntity)
            return datas;
        CarStatusIndexData carStatusIndexData = new CarStatusIndexData(indexEntity.acc, indexEntity.accDes, indexEntity.address,
                indexEntity.carId, indexEntity.direction, indexEntity.gpsStronger, indexEntity.gpsTime, indexEntity.latitude, indexEntity
                .longitude);
        // Notice cards are added before car entries, so they always come first in the returned
        // list.
        if (null != indexEntity.noticeCardArrs && !indexEntity.noticeCardArrs.isEmpty()) {
            datas.addAll(indexEntity.noticeCardArrs);
        }
        // A null car list leaves the result empty or holding only the notice cards.
        if (null != indexEntity.carIndexDtoArrs) {
            datas.addAll(indexEntity.carIndexDtoArrs);
        }

        return datas;
    }

    //提取车辆信息
    public static CarStatusIndexData getCarStatus(IndexEntity indexEntity) {
        // On a null entity the caller gets a default-constructed instance, so it never has to
        // check for null.
        CarStatusIndexData carStatusIndexData = new CarStatusIndexData();
        if (indexEntity == null) {
            return carStatusIndexData;
        }
        carStatusIndexData = new CarStatusIndexData(indexEntity.acc, indexEntity.accDes, indexEntity.address,
                indexEntity.carId, indexEntity.direction, indexEntity.gpsStronger, indexEntity.gpsTime, indexEntity.latitude, indexEntity
                .longitude);
        return carStatusIndexData;
    }
}
