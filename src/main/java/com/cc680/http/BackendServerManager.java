/*
 * Keeps the gateway base URL that relative request paths resolve against. The URL always ends
 * with "/", because the app's paths carry no leading slash.
 */
package com.cc680.http;

public final class BackendServerManager {

    private static String sBaseUrl = "http://localhost/";
    private static boolean sLog;

    private BackendServerManager() {
    }

    /**
     * @param baseUrl the gateway, e.g. "http://127.0.0.1:8080" or "https://gate.example/"
     * @param log     whether requests are logged
     */
    public static void init(String baseUrl, boolean log) {
        sBaseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        sLog = log;
    }

    public static String getBaseUrl() {
        return sBaseUrl;
    }

    public static boolean isLog() {
        return sLog;
    }
}
