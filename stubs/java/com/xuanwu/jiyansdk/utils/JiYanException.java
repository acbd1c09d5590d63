/* Stand-in for the JiYan one-click login SDK: an SDK error with its code, message and detail. */
package com.xuanwu.jiyansdk.utils;

public class JiYanException extends Exception {

    private final int mCode;
    private final String mDetail;

    public JiYanException(int code, String msg, String detail) {
        super(msg);
        mCode = code;
        mDetail = detail;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return getMessage();
    }

    public String getDetail() {
        return mDetail;
    }
}
