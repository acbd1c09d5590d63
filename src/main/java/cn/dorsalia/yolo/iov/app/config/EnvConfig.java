/*
 * The backend environment, kept in a setting (SharedPreferences "env_config") that the env-config
 * screen edits and that runs and tests point at a local server: the gateway base URL, the H5 host,
 * the sales H5 host, an optional file-server base and the environment type. Without a setting the
 * placeholder hosts below are used.
 */
package cn.dorsalia.yolo.iov.app.config;

import android.content.Context;
import android.content.SharedPreferences;

import cn.dorsalia.yolo.iov.app.sys.AppHelper;

import java.util.ArrayList;
import java.util.List;

public enum EnvConfig {
    DEV, TEST, RELEASE;

    public static final String PREFS = "env_config";
    public static final String KEY_GATE = "gate";
    public static final String KEY_H5 = "h5_host";
    public static final String KEY_SALE_H5 = "sale_h5_host";
    public static final String KEY_FILE_SERVER = "file_server";
    public static final String KEY_ENV = "env_type";

    public static final String DEFAULT_GATE = "https://gateway.example/";
    public static final String DEFAULT_H5 = "https://h5.example/";
    public static final String DEFAULT_SALE_H5 = "https://sale-h5.example/";

    private static SharedPreferences prefs() {
        Context context = AppHelper.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String get(String key, String def) {
        SharedPreferences sp = prefs();
        return sp == null ? def : sp.getString(key, def);
    }

    /**
     * [gateway base URL, H5 host, sales H5 host].
     */
    public static List<String> getGate() {
        List<String> gate = new ArrayList<>();
        gate.add(get(KEY_GATE, DEFAULT_GATE));
        gate.add(get(KEY_H5, DEFAULT_H5));
        gate.add(get(KEY_SALE_H5, DEFAULT_SALE_H5));
        return gate;
    }

    /**
     * The file server's base URL ending in "/", or null to keep FileUrl's own hosts.
     */
    public static String getFileServer() {
        return get(KEY_FILE_SERVER, null);
    }

    public static EnvConfig getEnvType() {
        try {
            return valueOf(get(KEY_ENV, RELEASE.name()));
        } catch (IllegalArgumentException e) {
            return RELEASE;
        }
    }

    /**
     * Stores the environment; EnvUrlManager.init() applies it.
     */
    public static void save(String gate, String h5, String saleH5, String fileServer, EnvConfig type) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(KEY_GATE, gate).putString(KEY_H5, h5).putString(KEY_SALE_H5, saleH5)
                    .putString(KEY_FILE_SERVER, fileServer).putString(KEY_ENV, type.name()).apply();
        }
    }
}
