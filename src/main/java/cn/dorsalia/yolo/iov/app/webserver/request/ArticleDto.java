/*
 * Serializable article payload carrying author details, title and body, a named site with two
 * coordinates, and the attached media files.
 */
package cn.dorsalia.yolo.iov.app.webserver.request;

import java.io.Serializable;
import java.util.ArrayList;

public class ArticleDto implements Serializable {

    public String id;
    public String userId;
    public String mobilePhone;
    public String nickName;
    public String avatarUrl;
    public String articleTitle;
    public String articleContent;
    public String siteName;
    public double siteX;
    public double siteY;
    public String site;
    public ArrayList<Article> fileList;


    /**
     * Describes one attached file: URL, thumbnail, int duration and int type. It must stay
     * Serializable, because ArticleDto holds a list of these.
     */
    public static class Article implements Serializable {
        public String id;
        public String fileUrl;
        public String thumbnailUrl;
        public int duration;
        public int fileType;
    }

}
