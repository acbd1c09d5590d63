/* Stand-in for the JiYan one-click login SDK: supplies an app view for the authorization page. */
package com.xuanwu.jiyansdk.ui;

import android.content.Context;
import android.view.View;

public interface CustomViewCallback {

    View handler(Context context);
}
