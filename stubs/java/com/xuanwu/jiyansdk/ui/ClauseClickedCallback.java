/* Stand-in for the JiYan one-click login SDK: told which clause link the user tapped. */
package com.xuanwu.jiyansdk.ui;

public interface ClauseClickedCallback {

    void handler(String title, String url);
}
