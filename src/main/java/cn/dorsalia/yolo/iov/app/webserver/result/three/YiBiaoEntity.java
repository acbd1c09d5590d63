/*
 * The current car's driving score over all its trips: the overall score and the six scores of the
 * radar.
 */
package cn.dorsalia.yolo.iov.app.webserver.result.three;

public class YiBiaoEntity {
    public String score;
    public float phjsScore;
    public float pljsScore;
    public float dlfxzsScore;
    public float xsskScore;
    public float xssdScore;
    public float zylzyScore;
}
