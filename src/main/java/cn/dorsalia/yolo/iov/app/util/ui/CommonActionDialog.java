/*
 * An action sheet at the bottom of the screen: a prompt, a list of actions and 取消.
 */
package cn.dorsalia.yolo.iov.app.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;

import java.util.List;

/**
 * Builds the sheet in its constructor and fills it through three setters: setTopPrompt for the
 * texts above the list, addDialogContent for the rows and addOnClickListener for a tap on a row,
 * which the dialog hands to its ActionDialogAdapter. 取消 dismisses the sheet.
 */
public class CommonActionDialog extends Dialog {

    private final ActionDialogAdapter mAdapter = new ActionDialogAdapter();
    private final TextView mTitle;
    private final TextView mSubTitle;

    public CommonActionDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_common_action);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            // Full width with the height of its content, pinned to the bottom edge, on a
            // transparent window background so that only the layout's own drawing shows.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        mTitle = findViewById(R.id.action_title);
        mSubTitle = findViewById(R.id.action_sub_title);
        RecyclerView list = findViewById(R.id.action_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(mAdapter);
        findViewById(R.id.action_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTopPrompt(String title, String subTitle) {
        mTitle.setText(title);
        mSubTitle.setText(subTitle);
        // An empty or null sub title removes its line from the layout rather than leaving a blank
        // gap.
        if (MyTextUtils.isEmpty(subTitle)) {
            ViewUtils.gone(mSubTitle);
        }
    }

    public void addDialogContent(List<ActionDialogAdapter.FontColor> rows) {
        mAdapter.setData(rows);
    }

    /**
     * The sheet stays open after a row tap unless the listener dismisses it.
     */
    public void addOnClickListener(RecyclerViewItemClickListener listener) {
        mAdapter.setListener(listener);
    }
}
