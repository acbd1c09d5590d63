/*
 * Stand-in for the XRefreshView library: the contract of a load-more footer. The footer view set
 * with BaseRecyclerAdapter.setCustomLoadMoreView must be a View implementing this interface;
 * XRefreshView finds it among the RecyclerView's children and tells it the load-more state.
 */
package com.andview.refreshview.callback;

public interface IFooterCallBack {

    /**
     * Idle: more can be loaded. Told when the footer appears, after a load ends with
     * setLoadComplete(false) or stopLoadMore(), and after a pull-up released too early.
     */
    void onStateReady();

    /**
     * A load-more is running (the listener's onLoadMore has just been called).
     */
    void onStateRefreshing();

    /**
     * Everything is loaded (setLoadComplete(true)); no further load starts until
     * setLoadComplete(false).
     */
    void onStateComplete();

    /**
     * Shows or hides the footer's content, following XRefreshView.setPullLoadEnable.
     */
    void show(boolean show);

    /**
     * Height in px the user must pull up past the list's end to start a load when auto load is
     * off; 0 or less lets XRefreshView use its own default distance.
     */
    int getFooterHeight();
}
