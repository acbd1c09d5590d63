/* Stand-in for the JiYan one-click login SDK: what the authorization page reports to the app. */
package com.xuanwu.jiyansdk.ui;

import com.xuanwu.jiyansdk.utils.JiYanException;

public interface LoginActivityCallback {

    void aExceptionOccurred(JiYanException exception);

    /** The user pressed login with the clause accepted; token is for the app's server. */
    void oneClickLoginCompletion(String token);

    void clickedCloseButton();

    void clickedSwitchAccountButton();
}
