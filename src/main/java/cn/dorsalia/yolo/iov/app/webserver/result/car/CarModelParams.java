/*
 * One group of a car model's parameters (e.g. engine, body), each parameter a name and a value.
 */
package cn.dorsalia.yolo.iov.app.webserver.result.car;

import java.util.ArrayList;

public class CarModelParams {
    public String groupName;
    public ArrayList<Param> params;

    public static class Param {
        public String name;
        public String value;
    }
}
