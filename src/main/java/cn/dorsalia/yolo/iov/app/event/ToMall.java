package cn.dorsalia.yolo.iov.app.event;

/**
 * 用于跳商城的事件
 */

public class ToMall {
}
