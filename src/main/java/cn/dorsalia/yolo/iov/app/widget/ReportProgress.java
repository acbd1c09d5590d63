/*
 * A score bar of the reports: a horizontal bar filled to the score (0-100) and the score's text
 * to its right.
 */
package cn.dorsalia.yolo.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ReportProgress extends LinearLayout {

    private final ProgressBar mBar;
    private final TextView mValue;

    public ReportProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The horizontal bar style attribute is what makes this a filled bar; a plain ProgressBar
        // draws an indeterminate spinner.
        mBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // With a max of 100, setValue's progress is a percentage; ProgressBar clamps values
        // outside 0 to 100.
        mBar.setMax(100);
        addView(mBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mValue = new TextView(context);
        // Converts 32dp to pixels with the screen density so the value column keeps a steady
        // width; at density 3 this is 96 px.
        mValue.setMinWidth((int) (32 * getResources().getDisplayMetrics().density));
        mValue.setGravity(Gravity.END);
        addView(mValue);
    }

    /**
     * The text and the bar are set independently; the text is shown as given, so callers must keep
     * it matching progress.
     */
    public void setValue(String text, int progress) {
        mValue.setText(text);
        mBar.setProgress(progress);
    }
}
