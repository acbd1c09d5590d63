/*
 * Which page a screen is, handed on to the screens it opens as the page they were opened from.
 * A static page is one whose visits are not reported.
 */
package cn.dorsalia.yolo.iov.app.sys;

import java.io.Serializable;

public class PageInfo implements Serializable {
    public String pageName;
    public boolean isStatic;

    public PageInfo(String pageName) {
        this.pageName = pageName;
    }
}
