/*
 * A looping pager adapter: the pages of the data with a copy of the last page before the first
 * and a copy of the first after the last (so getCount() is size + 2). It sets itself on the pager
 * at page 1, and when the pager comes to rest on a copy it jumps to the page copied.
 */
package cn.dorsalia.yolo.iov.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public abstract class LoopVPAdapter<T> extends PagerAdapter {

    protected Context mContext;
    private final ArrayList<T> mData;

    public LoopVPAdapter(Context context, ArrayList<T> data, final ViewPager pager) {
        mContext = context;
        mData = data;
        pager.setAdapter(this);
        pager.setCurrentItem(1, false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state != ViewPager.SCROLL_STATE_IDLE || pager.getAdapter() != LoopVPAdapter.this) {
                    return;
                }
                if (pager.getCurrentItem() == 0) {
                    pager.setCurrentItem(mData.size(), false);
                } else if (pager.getCurrentItem() == getCount() - 1) {
                    pager.setCurrentItem(1, false);
                }
            }
        });
    }

    protected abstract View getItemView(T data);

    @Override
    public int getCount() {
        return mData.isEmpty() ? 0 : mData.size() + 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getItemView(mData.get((position - 1 + mData.size()) % mData.size()));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
