/*
 * One product entry identified by spuId and skuId. Its star, sale and line prices are all kept as
 * strings.
 */
package cn.dorsalia.yolo.iov.app.webserver.result.recommend;

public class RecommendProduct {
    public String productPic;
    public String productName;
    public String jumpUrl;
    public String starPrice;
    public String price;
    public String linePrice;
    public String spuId;
    public String skuId;

}
