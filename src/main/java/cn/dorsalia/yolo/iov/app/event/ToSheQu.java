/*
 * Event posted on the global bus to ask for the community page (the "more" of the hot posts).
 */
package cn.dorsalia.yolo.iov.app.event;

public class ToSheQu {
}
