/*
 * Stand-in for the XRefreshView library: a FrameLayout around a scrolling child (a RecyclerView).
 * Pulling down at the top calls onRefresh; at the end of the list load-more starts either on its
 * own when the list is scrolled to its end (auto load) or when the user pulls up past the end and
 * releases. The footer row (an IFooterCallBack among the RecyclerView's children) is told the
 * load-more state.
 */
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.callback.IFooterCallBack;

public class XRefreshView extends FrameLayout {
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final int mTouchSlop;
    private final int mDefaultPullDistance;

    private View mContentView;
    private SimpleXRefreshListener mListener;

    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = false;
    private boolean mAutoLoadMore = true;
    private boolean mLoading = false;
    private boolean mLoadComplete = false;

    private float mDownY;
    private int mPull = PULL_NONE;

    private final Runnable mAutoLoad = new Runnable() {
        @Override
        public void run() {
            startLoadMore(true);
        }
    };

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultPullDistance = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The first child (inflated or added) is the scrolling content.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mContentView == null) {
            setContentView(child);
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        updateFooters();
    }

    /**
     * true: load-more starts when the list is scrolled to its end; false: the user has to pull up
     * past the end.
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Ends the running load-more; true also marks that there is nothing more to load.
     */
    public void setLoadComplete(boolean complete) {
        mLoadComplete = complete;
        mLoading = false;
        updateFooters();
    }

    /**
     * Ends the running load-more; more can still be loaded.
     */
    public void stopLoadMore() {
        mLoading = false;
        updateFooters();
    }

    private void setContentView(View content) {
        mContentView = content;
        if (content instanceof RecyclerView) {
            final RecyclerView recyclerView = (RecyclerView) content;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    if (mAutoLoadMore && dy > 0 && !rv.canScrollVertically(1) && canLoadMore()) {
                        // Posted: the listener may change the adapter, which is not allowed
                        // while the RecyclerView is scrolling or laying out.
                        post(mAutoLoad);
                    }
                }
            });
            recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    if (view instanceof IFooterCallBack) {
                        updateFooter((IFooterCallBack) view);
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                }
            });
        }
    }

    private boolean canLoadMore() {
        return mPullLoadEnable && !mLoading && !mLoadComplete && mListener != null;
    }

    private void startLoadMore(boolean silence) {
        if (!canLoadMore()) {
            return;
        }
        mLoading = true;
        updateFooters();
        mListener.onLoadMore(silence);
    }

    private void updateFooters() {
        if (!(mContentView instanceof RecyclerView)) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) mContentView;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child instanceof IFooterCallBack) {
                updateFooter((IFooterCallBack) child);
            }
        }
    }

    private void updateFooter(IFooterCallBack footer) {
        footer.show(mPullLoadEnable);
        if (!mPullLoadEnable) {
            return;
        }
        if (mLoadComplete) {
            footer.onStateComplete();
        } else if (mLoading) {
            footer.onStateRefreshing();
        } else {
            footer.onStateReady();
        }
    }

    /**
     * Distance to pull up before a release loads more: the shown footer's height, or 48dp.
     */
    private int pullUpDistance() {
        if (mContentView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) mContentView;
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                if (child instanceof IFooterCallBack) {
                    int height = ((IFooterCallBack) child).getFooterHeight();
                    if (height > 0) {
                        return height;
                    }
                }
            }
        }
        return mDefaultPullDistance;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mContentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mPullRefreshEnable && mListener != null
                        && !mContentView.canScrollVertically(-1)) {
                    mPull = PULL_DOWN;
                } else if (dy < -mTouchSlop && !mAutoLoadMore && canLoadMore()
                        && !mContentView.canScrollVertically(1)) {
                    mPull = PULL_UP;
                }
                break;
            default:
                break;
        }
        return mPull != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPull == PULL_NONE) {
            return super.onTouchEvent(ev);
        }
        float offset = (ev.getY() - mDownY) / 2;
        if (mPull == PULL_DOWN) {
            offset = Math.max(offset, 0);
        } else {
            offset = Math.min(offset, 0);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mContentView.setTranslationY(offset);
                break;
            case MotionEvent.ACTION_UP:
                int pull = mPull;
                mPull = PULL_NONE;
                mContentView.animate().translationY(0).start();
                if (pull == PULL_DOWN && offset >= mDefaultPullDistance) {
                    mListener.onRefresh(true);
                } else if (pull == PULL_UP && -offset >= pullUpDistance()) {
                    startLoadMore(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mPull = PULL_NONE;
                mContentView.animate().translationY(0).start();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Receives pull-down refresh and load-more; both do nothing unless overridden.
     */
    public static class SimpleXRefreshListener {
        /**
         * @param isPullDown true: started by the user pulling down at the top of the list
         */
        public void onRefresh(boolean isPullDown) {
        }

        /**
         * @param isSilence true: started on its own by scrolling to the end (auto load); false:
         *                  started by the user pulling up past the end
         */
        public void onLoadMore(boolean isSilence) {
        }
    }
}
