/* Stand-in for Huawei HMS: the checked exception a failed HMS call throws. */
package com.huawei.hms.common;

public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
