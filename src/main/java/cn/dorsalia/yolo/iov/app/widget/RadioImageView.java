/*
 * The picture of a recommended product: an image view as tall as it is wide.
 */
package cn.dorsalia.yolo.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RadioImageView extends ImageView {

    public RadioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
