/*
 * Shares a link through Android's share sheet: its title, text and address.
 */
package cn.dorsalia.yolo.iov.app.util.ui;

import android.app.Activity;
import android.content.Intent;

import cn.dorsalia.yolo.iov.app.webview.data.WeiXinShareData;

/**
 * Sends the share data's title as the subject, and a text made of its description and link, to
 * Android's chooser; no dialog of its own is shown.
 */
public class CommonShareDialog {

    private final Activity mActivity;
    private final WeiXinShareData mData;

    public CommonShareDialog(Activity activity, WeiXinShareData data) {
        mActivity = activity;
        mData = data;
    }

    public void show() {
        StringBuilder text = new StringBuilder();
        // With no description the text is the link alone; with description "X" and link "u" it is
        // "X\nu".
        if (mData.description != null) {
            text.append(mData.description).append('\n');
        }
        text.append(mData.webpageUrl);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, mData.title).putExtra(Intent.EXTRA_TEXT, text.toString());
        mActivity.startActivity(Intent.createChooser(send, "分享到"));
    }
}
