/*
 * Turns the day values in a MsgCalendarTask response into DateEntity objects for the calendar.
 * Only the day value comes from the response, and every entity gets the same totalDistance.
 */
package cn.dorsalia.yolo.iov.app.webserver.processor;

import cn.dorsalia.yolo.iov.app.calendar.DateEntity;
import cn.dorsalia.yolo.iov.app.webserver.task.MsgCalendarTask;

import com.cc680.http.processor.BaseProcessor;

import java.util.ArrayList;

public class MsgCalendarTaskProcessor implements BaseProcessor<MsgCalendarTask.ResJO, ArrayList<DateEntity>> {
    @Override
    public ArrayList<DateEntity> onProcessor(MsgCalendarTask.ResJO res) {
        // A null response, a null lst or an empty lst returns null rather than an empty list, so
        // callers must check for null.
        if (res == null || res.lst == null || res.lst.length <= 0) {
            return null;
        }
        ArrayList<DateEntity> list = new ArrayList<>();
        DateEntity dateEntity = null;
        for (int i = 0; i < res.lst.length; i++) {
            long day = res.lst[i];
            dateEntity = new DateEntity(day);
            // Set to 1 for every day. Example: lst {d1, d2} yields two entities, each with
            // totalDistance 1.
            dateEntity.totalDistance = 1;
            list.add(dateEntity);
        }
        return list;
    }
}
