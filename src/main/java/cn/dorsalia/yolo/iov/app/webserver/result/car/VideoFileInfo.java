/*
 * A video clip the car's device recorded: its time span, name and size; isGaoJin marks an alarm
 * clip. Carried to the video screen as an intent extra.
 */
package cn.dorsalia.yolo.iov.app.webserver.result.car;

import java.io.Serializable;

public class VideoFileInfo implements Serializable {
    public boolean isGaoJin;
    public long startTime;
    public long endTime;
    public String fileName;
    /** bytes */
    public long fileSize;
}
