/*
 * Looping pager adapter whose pages are rounded images, one per string in the data list.
 * LoopVPAdapter asks getItemView for each page view, and a tap reports that page's string to an
 * optional listener.
 */
package cn.dorsalia.yolo.iov.app.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.com.makeramen.rounded.RoundedImageView;
import cn.dorsalia.yolo.com.zoom.android.imageloader.ImageLoaderHelper;
import cn.dorsalia.yolo.iov.app.LoopVPAdapter;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;

import java.util.ArrayList;

public class LauncherPagerAdapter extends LoopVPAdapter<String> {

    private ImageClickListener mImageClickListener;

    private ViewGroup.LayoutParams layoutParams;

    public LauncherPagerAdapter(Context context, ArrayList<String> data, ViewPager pager) {
        super(context, data, pager);
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.mImageClickListener = imageClickListener;
    }

    @Override
    protected View getItemView(final String data) {
        // One MATCH_PARENT params object is created lazily and shared by every page view.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        RoundedImageView view = new RoundedImageView(mContext);
        view.setCornerRadius(ViewUtils.dip2px(8));
        view.setLayoutParams(layoutParams);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setBackgroundResource(R.drawable.circle_gray_15dp_f0_bg);
        // The string goes to ImageLoaderHelper as the image source, along with the same gray
        // drawable used as the view background.
        ImageLoaderHelper.displayIcon(data, view, R.drawable.circle_gray_15dp_f0_bg);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the pages were built still
                // receives taps. With no listener set, taps do nothing.
                if (mImageClickListener != null) {
                    mImageClickListener.imageClick(data);
                }
            }
        });
        return view;
    }

    public interface ImageClickListener {
        void imageClick(String data);
    }
}
