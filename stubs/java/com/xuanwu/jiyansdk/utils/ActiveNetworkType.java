/* Stand-in for the JiYan one-click login SDK: the kind of the active network. */
package com.xuanwu.jiyansdk.utils;

public enum ActiveNetworkType {
    UNKNOW,
    CELLULAR,
    WIFI
}
