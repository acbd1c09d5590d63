/*
 * A modal loading dialog: a turning indicator and a line of text, blocking the screen while a
 * request runs.
 */
package cn.dorsalia.yolo.iov.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import cn.dorsalia.yolo.R;

public class BlockDialog extends Dialog {

    private final TextView mText;
    private final View mLoading;

    public BlockDialog(Context context) {
        this(context, "加载中");
    }

    public BlockDialog(Context context, String text) {
        super(context);
        setContentView(R.layout.dialog_block);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mText = findViewById(R.id.progress_dialog_tv);
        mLoading = findViewById(R.id.loading_v);
        setText(text);
    }

    public void setText(String text) {
        mText.setText(text);
        mText.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void show() {
        super.show();
        ((AnimationDrawable) mLoading.getBackground()).start();
    }

    @Override
    public void dismiss() {
        ((AnimationDrawable) mLoading.getBackground()).stop();
        super.dismiss();
    }
}
