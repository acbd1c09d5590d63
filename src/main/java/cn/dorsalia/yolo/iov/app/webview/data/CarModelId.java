/*
 * Mutable holder for one public modelId string, with no accessors.
 */
package cn.dorsalia.yolo.iov.app.webview.data;

public class CarModelId {
    public String modelId;
}
