/*
 * Stand-in for AMap's search-service result codes (com.amap.api.services.core.AMapException): the
 * code a search listener receives on success.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {

    private static final long serialVersionUID = 1L;

    public static final int CODE_AMAP_SUCCESS = 1000;
}
