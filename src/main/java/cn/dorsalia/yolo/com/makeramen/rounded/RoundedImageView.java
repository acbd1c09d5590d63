/*
 * The app's rounded image view: makeramen's RoundedImageView under the app's package.
 */
package cn.dorsalia.yolo.com.makeramen.rounded;

import android.content.Context;
import android.util.AttributeSet;

public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
