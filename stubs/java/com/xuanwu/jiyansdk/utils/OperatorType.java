/* Stand-in for the JiYan one-click login SDK: the SIM's carrier (CMCC mobile, CUCC unicom, CTCC telecom). */
package com.xuanwu.jiyansdk.utils;

public enum OperatorType {
    UNKNOW,
    NOSIM,
    CMCC,
    CUCC,
    CTCC;

    /** "mobile", "unicom" or "telecom"; null when there is no known carrier. */
    public static String getString(OperatorType type) {
        if (type == CMCC) {
            return "mobile";
        } else if (type == CUCC) {
            return "unicom";
        } else if (type == CTCC) {
            return "telecom";
        }
        return null;
    }
}
