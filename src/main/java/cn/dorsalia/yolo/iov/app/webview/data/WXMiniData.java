/*
 * Plain holder of path, type, userName and extMsg public fields.
 */
package cn.dorsalia.yolo.iov.app.webview.data;

public class WXMiniData {

    public String path ;

    public int type ;

    public String userName ;

    public String extMsg ;
}
