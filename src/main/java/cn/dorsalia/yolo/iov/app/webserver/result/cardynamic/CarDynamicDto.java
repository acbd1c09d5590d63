/*
 * The car-dynamic poll's cursor: the trace the client draws and the time of the last point it has.
 * The server returns it with every answer and the client sends it back with the next poll.
 */
package cn.dorsalia.yolo.iov.app.webserver.result.cardynamic;

public class CarDynamicDto {
    private String traceId;
    private long lastTime;
}
