/*
 * Carries no data; only its type tells it apart.
 */
package cn.dorsalia.yolo.iov.app.event;

public class CheckCommit {
}
