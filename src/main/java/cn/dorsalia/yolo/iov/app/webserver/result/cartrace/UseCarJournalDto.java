/*
 * The car-use diary of one day (day: the day's start, ms). isUseCar: 0 driven (dayJournal and the
 * trips), 1 driving now (carDrivingTime, and the day's finished trips), -1 not driven (where and
 * since when it stands), -2 no device bound, -3 before the car was added (isUseCarDes says it).
 * clone() is shallow: the share keeps the day without its trips.
 */
package cn.dorsalia.yolo.iov.app.webserver.result.cartrace;

import java.util.ArrayList;

public class UseCarJournalDto implements Cloneable {
    public long day;
    public ArrayList<TraceDto> traceDtos;
    public int isUseCar;
    public String isUseCarDes;
    public String notUseCarAddress;
    public String stopTime;
    public String carDrivingTime;
    public DayJournal dayJournal;

    @Override
    public UseCarJournalDto clone() {
        try {
            return (UseCarJournalDto) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
