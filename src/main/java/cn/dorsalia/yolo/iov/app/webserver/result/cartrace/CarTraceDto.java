/*
 * The trip-list query: the car (null for the current one), an optional time range (ms) and the
 * paging cursor. The server returns the query for the next page with each page.
 */
package cn.dorsalia.yolo.iov.app.webserver.result.cartrace;

public class CarTraceDto {
    private String carId;
    public Long startTime;
    public Long endTime;
    /** the end time of the last trip already listed; null for the first page */
    private Long pageTime;

    public void setCarId(String carId) {
        this.carId = carId;
    }
}
