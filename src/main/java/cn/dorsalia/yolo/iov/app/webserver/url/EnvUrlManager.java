/*
 * Applies the environment's gate list and then builds the URL tables. Entry 0 goes to
 * BackendServerManager, and entries 1 and 2 replace the two H5 hosts before the URL classes
 * compose their strings. Any entry that fails MyTextUtils.isNotEmpty leaves its target unchanged.
 */
package cn.dorsalia.yolo.iov.app.webserver.url;

import cn.dorsalia.yolo.iov.app.config.EnvConfig;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;

import com.cc680.http.BackendServerManager;

import java.util.List;

public class EnvUrlManager {

    public static void init() {
        // The list must hold at least three entries, because get on a shorter list throws
        // IndexOutOfBoundsException.
        List<String> gate = EnvConfig.getGate();
        if(MyTextUtils.isNotEmpty(gate.get(0))) {
            BackendServerManager.init(gate.get(0),true);
        }
        if(MyTextUtils.isNotEmpty(gate.get(1))) {
            BaseUrl.h5Host = gate.get(1);
        }
        if(MyTextUtils.isNotEmpty(gate.get(2))) {
            BaseUrl.saleH5Host = gate.get(2);
        }
        initUrl();
    }

    private static void initUrl() {
        UserWebUrl.initUrl();
        CarWebUrl.initUrl();
        WebViewUrl.initUrl();
        StarWebUrl.initUrl();
        FileUrl.initUrl();
    }
}
