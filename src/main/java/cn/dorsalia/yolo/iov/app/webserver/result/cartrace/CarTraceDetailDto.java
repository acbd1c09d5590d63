/*
 * The trip-detail query: the car and device (either may be null) and the trip's start and end
 * times; the end time names the trip.
 */
package cn.dorsalia.yolo.iov.app.webserver.result.cartrace;

public class CarTraceDetailDto {
    private String carId;
    private String did;
    private long startTime;
    private long endTime;

    public CarTraceDetailDto(String carId, String did, long startTime, long endTime) {
        this.carId = carId;
        this.did = did;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
