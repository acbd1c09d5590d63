/*
 * A share payload: the title, text, link and picture of what is shared.
 */
package cn.dorsalia.yolo.iov.app.webview.data;

import java.io.Serializable;

public class WeiXinShareData implements Serializable {
    public String title;
    public String description;
    public String webpageUrl;
    public String thumbUrl;
}
