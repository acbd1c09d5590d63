/*
 * Describes an available app version: name, code, content, URL and size.
 */
package cn.dorsalia.yolo.iov.app.webserver.result;

public class VersionEntity {

    /**
     * Both flags start as true until they are assigned.
     */
    public boolean hasUpdate = true;
    public boolean isIgnorable = true;
    public String versionName;
    public int versionCode;
    public String updateContent;
    public String url;
    public long apkSize;

}
