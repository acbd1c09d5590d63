/* Stand-in for the XUpdate library: an update failure with its code (2004 = no new version). */
package com.xuexiang.xupdate.entity;

public class UpdateError extends Exception {

    private final int mCode;

    public UpdateError(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
