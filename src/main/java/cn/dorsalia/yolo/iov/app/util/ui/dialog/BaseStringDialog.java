/*
 * A confirm dialog on the common dialog layout: title, message, 取消 on the left and the caller's
 * button on the right.
 */
package cn.dorsalia.yolo.iov.app.util.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import cn.dorsalia.yolo.R;

/**
 * Sets the layout once in its constructor; setData fills the title, the message and both buttons,
 * and can be called again to replace them.
 */
public class BaseStringDialog extends Dialog {

    public BaseStringDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_common);
        if (getWindow() != null) {
            // A fully transparent window background, so that only the layout's own shape shows
            // around the text.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public void setData(String title, String msg, String btn, View.OnClickListener listener) {
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_msg)).setText(msg);
        TextView left = findViewById(R.id.dialog_left);
        left.setText(R.string.cancel);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView right = findViewById(R.id.dialog_right);
        right.setText(btn);
        // The right button runs only the caller's listener; the dialog stays open unless that
        // listener dismisses it.
        right.setOnClickListener(listener);
    }
}
