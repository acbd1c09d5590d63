/*
 * Declares a callback that receives a list of loaded MediaEntity items.
 */
package cn.dorsalia.yolo.iov.app.picker.callback;

import cn.dorsalia.yolo.iov.app.picker.model.MediaEntity;

import java.util.List;

public interface LoadMediaCallback {
    void success(List<MediaEntity> imgs);
}
