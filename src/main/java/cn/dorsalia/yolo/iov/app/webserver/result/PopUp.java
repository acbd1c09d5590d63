/*
 * A pop-up ad of the home screen: its kind (type), when it may show (opportunity), how many
 * showings are left (radio) and the page it shows (html).
 */
package cn.dorsalia.yolo.iov.app.webserver.result;

public class PopUp {
    /** 1 shown whenever it is fetched, 2 shown only when opportunity is 2 */
    public int type;
    public int opportunity;
    /** showings left */
    public int radio;
    public String html;
}
