/*
 * A RecyclerView with pull-to-refresh and load-more: pulling down past 80dp at the top starts a
 * refresh (LoadingListener.onRefresh) until refreshComplete(); reaching the last row (also when
 * the rows don't fill the list) asks onLoadMore once until loadMoreComplete(), and not at all after
 * noMoreLoading(), whose text then shows below the last row ("加载中..." shows while loading).
 */
package com.obdalia.MyRecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Row animations; FadeInLeft is the platform's default fade of added and removed rows. */
    public enum ItemType {
        FadeInLeft
    }

    private LoadingListener mListener;
    private boolean mLoadingMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mNoMore;
    /** the text below the last row, null for none */
    private String mFooterText;
    private final Paint mFooterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mFooterHeight;
    private float mDownY = -1;

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mFooterHeight = (int) (40 * density);
        mFooterPaint.setTextSize(13 * density);
        mFooterPaint.setTextAlign(Paint.Align.CENTER);
        mFooterPaint.setColor(0xFF999999);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                if (mFooterText != null && parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                    outRect.bottom = mFooterHeight;
                }
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, State state) {
                View last = parent.getChildCount() == 0 ? null : parent.getChildAt(parent.getChildCount() - 1);
                if (mFooterText != null && last != null && parent.getChildAdapterPosition(last) == state.getItemCount() - 1) {
                    c.drawText(mFooterText, parent.getWidth() / 2f, last.getBottom() + mFooterHeight * 0.6f, mFooterPaint);
                }
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                loadMoreAtEnd();
            }
        });
    }

    private void loadMoreAtEnd() {
        Adapter adapter = getAdapter();
        if (mListener == null || !mLoadingMoreEnabled || mLoadingMore || mNoMore || adapter == null
                || adapter.getItemCount() == 0 || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        if (((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
            mLoadingMore = true;
            setFooter("加载中...");
            mListener.onLoadMore();
        }
    }

    private void setFooter(String text) {
        mFooterText = text;
        invalidateItemDecorations();
    }

    /** The styles of the refresh and load-more spinners: this list draws its own plain ones. */
    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    /** The pull-down arrow: this list shows none. */
    public void setArrowImageView(int resId) {
    }

    public void setItemAnimator(ItemType type) {
        setItemAnimator(new DefaultItemAnimator());
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        mListener = listener;
    }

    /** Starts a refresh (and tells the listener) or ends it. */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        if (refreshing) {
            mNoMore = false;
            setFooter(null);
            if (mListener != null) {
                mListener.onRefresh();
            }
        }
    }

    public void refreshComplete() {
        mRefreshing = false;
    }

    public void loadMoreComplete() {
        mLoadingMore = false;
        if (!mNoMore) {
            setFooter(null);
        }
    }

    public void noMoreLoading(String text, int colorRes) {
        mNoMore = true;
        mFooterPaint.setColor(getResources().getColor(colorRes));
        setFooter(text);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = canScrollVertically(-1) ? -1 : e.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (mDownY >= 0 && !mRefreshing && e.getY() - mDownY > 2 * mFooterHeight) {
                    setRefreshing(true);
                }
                mDownY = -1;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }
}
