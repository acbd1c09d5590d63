/*
 * Draws its text struck through and anti-aliased; setFlags in the constructor replaces the paint's
 * existing flags with just these two.
 */
package cn.dorsalia.yolo.iov.app.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

//GangLine
public class DrawLineTextView extends TextView {

    public DrawLineTextView(Context context) {
        this(context, null);
    }

    public DrawLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }
}
