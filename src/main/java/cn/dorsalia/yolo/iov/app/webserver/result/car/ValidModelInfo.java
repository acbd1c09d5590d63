/*
 * A car model that matches a licence, as the model check returns it.
 */
package cn.dorsalia.yolo.iov.app.webserver.result.car;

import java.io.Serializable;

public class ValidModelInfo implements Serializable {
    public String modelId;
    public String modelName;
    public String carBrand;
    public String carFamily;
}
