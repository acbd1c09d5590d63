/*
 * Posted when a trip is deleted from its detail screen, carrying the key the screen was opened with
 * (a message's id, when opened from a message).
 */
package cn.dorsalia.yolo.iov.app.event;

public class KeyValue {

    public final String key;

    public KeyValue(String key) {
        this.key = key;
    }
}
