/*
 * Connects a MyRecyclerView, an optional MySwipeRefreshLayout and a MyBaseAdapter for paged list
 * screens. A setRecyclerView overload or setRecyclerViewGrid is called first. It installs the
 * layout manager, item animator, load-more progress colors and, where present, the pull-to-refresh
 * indicator. After each page request, notifyDataSetChanged ends the refresh and load-more states
 * and marks the end of data when a page is short. It then chooses between the empty-data view and
 * the network-timeout view, and setEmptyView shows the chosen one only while the adapter holds no
 * items.
 */
package com.obdalia

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.obdalia.MyRecyclerview.MyBaseAdapter
import com.obdalia.MyRecyclerview.MyRecyclerView
import com.obdalia.MyRecyclerview.MySwipeRefreshLayout

class RecyclerViewUtils(context: Context, mSwipeRefreshLayout: MySwipeRefreshLayout?, mRecyclerView: MyRecyclerView, mAdapter: MyBaseAdapter) {
    /**
     * Page size: a page with fewer items than this, and no timeout, counts as the last one.
     */
    var limit = 10
    var advanceLoad=2
    var context = context
    var mSwipeRefreshLayout = mSwipeRefreshLayout
    var mRecyclerView: MyRecyclerView? = mRecyclerView
    var mAdapter: MyBaseAdapter? = mAdapter
    init {
        // advanceLoad is copied to the recycler view only here, so changing the field afterwards
        // does not reach the view.
        mRecyclerView.advanceLoad = advanceLoad
    }
    fun getContentView(): ViewGroup? {
        // Uses the refresh layout as the screen's root view, so this is null when none was passed
        // in.
        return mSwipeRefreshLayout as ViewGroup?
    }


    fun setRecyclerView() {
        setRecyclerView(LinearLayout.VERTICAL,android.R.color.black)
    }
    fun setRecyclerView(orientation: Int, color: Int) {
        // The recycler view field is a nullable var, so each setup returns early once it has been
        // cleared.
        if(mRecyclerView==null){
            return
        }
        val manager = LinearLayoutManager(context)
        if(mSwipeRefreshLayout!=null){
            mSwipeRefreshLayout?.setColorSchemeResources(color)
            mSwipeRefreshLayout?.setSize(1)
            mSwipeRefreshLayout?.setProgressBackgroundColor(android.R.color.white)//设置圆圈的背景的颜色
            // The indicator starts 40dp above the top edge and comes to rest 60dp down.
            mSwipeRefreshLayout?.setProgressViewOffset(false, -DensityUtil.dip2px(context, 40f), DensityUtil.dip2px(context, 60f))
            mSwipeRefreshLayout?.setProgressViewEndTarget(false,DensityUtil.dip2px(context, 60f))
        }
        manager.setOrientation(orientation)
        manager.setSmoothScrollbarEnabled(true)
        manager.setAutoMeasureEnabled(true)

        mRecyclerView?.setLayoutManager(manager)
        mRecyclerView?.setHasFixedSize(true)
        mRecyclerView?.setItemAnimator(MyRecyclerView.ItemType.FadeInLeft)
        mRecyclerView?.setLoadingMoreProgressStyle(28)
        if(mRecyclerView != null && mRecyclerView?.getMaterialProgressView() != null) {
            mRecyclerView?.getMaterialProgressView()?.setColorSchemeResources(color)
        }
        // A failure while attaching the refresh layout is swallowed, so load-more is still enabled
        // below.
        try {
            if (mSwipeRefreshLayout != null) {
                mRecyclerView?.setGoogleRefresh(true, mSwipeRefreshLayout)//设置Google风格
            }
        }catch (e:Exception){}
        mRecyclerView?.setLoadingMoreEnabled(true)
    }


    /**
     * This variant is for lists inside a scrolling parent: passing true turns nested scrolling
     * off, and the refresh layout is left untouched.
     */
    fun setRecyclerView(isNestedScrollView:Boolean,orientation: Int, color: Int) {
        if(mRecyclerView==null){
            return
        }
        val manager = LinearLayoutManager(context)
        manager.setOrientation(orientation)
        manager.setSmoothScrollbarEnabled(true)
        mRecyclerView?.setLayoutManager(manager)
        mRecyclerView?.setHasFixedSize(true)
        mRecyclerView?.setNestedScrollingEnabled(!isNestedScrollView)
        mRecyclerView?.setItemAnimator(MyRecyclerView.ItemType.FadeInLeft)
        mRecyclerView?.setLoadingMoreProgressStyle(28)
        if(mRecyclerView != null && mRecyclerView?.getMaterialProgressView() != null) {
            mRecyclerView?.getMaterialProgressView()?.setColorSchemeResources(color)
        }
        mRecyclerView?.setLoadingMoreEnabled(true)
    }


    fun setRecyclerViewGrid(spanCount: Int, color: Int) {
        // Both the refresh layout and the recycler view are required here; if either is missing,
        // nothing is configured.
        if(mSwipeRefreshLayout==null||mRecyclerView==null){
            return
        }
        // Lays items out in spanCount vertical columns, using the same indicator settings as the
        // list setup.
        val manager = GridLayoutManager(context,spanCount)
        mSwipeRefreshLayout?.setColorSchemeResources(color)
        mSwipeRefreshLayout?.setSize(1)
        mSwipeRefreshLayout?.setProgressBackgroundColor(android.R.color.white)//设置圆圈的背景的颜色
        mSwipeRefreshLayout?.setProgressViewOffset(false, -DensityUtil.dip2px(context, 40f), DensityUtil.dip2px(context, 60f))
        mSwipeRefreshLayout?.setProgressViewEndTarget(false,DensityUtil.dip2px(context, 60f))
        manager.setOrientation(LinearLayout.VERTICAL)
        manager.setSmoothScrollbarEnabled(true)
        manager.setAutoMeasureEnabled(true)

        mRecyclerView?.setLayoutManager(manager)
        mRecyclerView?.setHasFixedSize(true)
        mRecyclerView?.setItemAnimator(MyRecyclerView.ItemType.FadeInLeft)
        mRecyclerView?.setLoadingMoreProgressStyle(28)
        if(mRecyclerView != null && mRecyclerView?.getMaterialProgressView() != null) {
            mRecyclerView?.getMaterialProgressView()?.setColorSchemeResources(color)
        }
        mRecyclerView?.setGoogleRefresh(true, mSwipeRefreshLayout)//设置Google风格
        mRecyclerView?.setLoadingMoreEnabled(true)
    }

    fun notifyDataSetChanged(count: Int,nomore: String,timeout: Boolean,emptyView: View?, emptyView_network: View?) {
        mRecyclerView?.refreshComplete()
        mSwipeRefreshLayout?.setRefreshing(false,500)
        mRecyclerView?.loadMoreComplete()
        // A timed-out request is excluded, so a failed page is not taken as the end of data. For
        // example, count 7 with limit 10 stops further loading.
        if (count < limit&&!timeout){//说明没有更多数据了
            mRecyclerView?.noMoreLoading(nomore)
        }
        mAdapter?.notifyDataSetChanged()
        if (timeout){ //显示网络连接超时
            setEmptyView(emptyView_network)
            // A network view that is a NestedScrollView or null gets no click listener; any other
            // view restarts refreshing when tapped.
            if (emptyView_network is NestedScrollView||emptyView_network==null){

            }else{
                emptyView_network?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        mSwipeRefreshLayout?.setRefreshing(true)
                    }
                })
            }
            // Only one of the two placeholder views is visible at a time.
            emptyView?.visibility=View.GONE
        }else{ //显示空数据
            setEmptyView(emptyView)
            emptyView_network?.visibility=View.GONE
        }
    }

    fun setEmptyView(v: View?) {
        // With a null adapter the count comparison is false, so the view is hidden.
        if(v!=null&&mAdapter?.itemCount == 0){
            v?.visibility=View.VISIBLE
            // The placeholder is pushed below the header views; for example, headers 120 and 80 px
            // tall give a topMargin of 200. The cast requires the view to sit in a RelativeLayout.
            var height=mRecyclerView?.headerViews?.sumBy {
                it.height
            }
            (v.layoutParams as RelativeLayout.LayoutParams).topMargin=height?:0
        }else{
            v?.visibility=View.GONE
        }
    }


}
