/*
 * Pairs an ArticleDto with a separate Serializable list of its file entries.
 */
package cn.dorsalia.yolo.iov.app.webserver.request;

import java.io.Serializable;
import java.util.ArrayList;

public class ArticleInfoDto implements Serializable{

    public ArticleDto yoloArticle;

    public ArrayList<ArticleDto.Article> filesList;

}
