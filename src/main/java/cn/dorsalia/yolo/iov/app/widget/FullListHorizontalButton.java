/*
 * A full-width settings row: its title (android:text) on the left, a hint text and an arrow on
 * the right; the whole row is clickable.
 */
package cn.dorsalia.yolo.iov.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds its three children in the constructor in the order title, hint, arrow; only the hint is
 * kept in a field, so the hint's text and colour are all that can change afterwards.
 */
public class FullListHorizontalButton extends LinearLayout {

    private final TextView mHint;

    public FullListHorizontalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // Reads only android:text from the XML attributes; when it is absent, getText returns null
        // and the title view shows nothing.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = a.getText(0);
        a.recycle();
        // Width 0 with weight 1 gives the title all the width the hint and arrow leave, which
        // pushes those two to the right edge.
        addView(text(context, title, 15, Color.parseColor("#333333")), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // The hint starts empty; text set later through setHintText widens it and narrows the
        // title.
        mHint = text(context, null, 14, Color.parseColor("#888888"));
        addView(mHint);
        addView(text(context, " >", 15, Color.parseColor("#999999")));
    }

    /**
     * The one-argument setTextSize reads sp as scaled pixels.
     */
    private static TextView text(Context context, CharSequence text, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(color);
        return view;
    }

    public void setHintText(String text) {
        mHint.setText(text);
    }

    public void setHintTextColor(int color) {
        mHint.setTextColor(color);
    }
}
