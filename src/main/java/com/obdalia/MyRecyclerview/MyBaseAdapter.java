/*
 * Base of the lists shown in MyRecyclerView: rows over a list, built with setLayout (wrapped in a
 * SwipeLayout with the given actions while a swipe is set with addSwipe), a row click listener,
 * remove() that tells the list when it becomes empty, and an optional slide-in of bound rows.
 */
package com.obdalia.MyRecyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.dorsalia.yolo.R;

import com.obdalia.swipelibrary.SwipeLayout;

import java.util.List;

public abstract class MyBaseAdapter extends RecyclerView.Adapter<MyBaseAdapter.BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(BaseViewHolder holder, View view, int position);
    }

    public interface OnDataEmptyListener {
        void onDataEmpty();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /** The row's position now (rows above it may have gone since it was bound). */
        public int getCurPosition() {
            return getAdapterPosition();
        }
    }

    protected final Context mContext;
    private final List mData;
    private int mSwipeLayout;
    private SwipeLayout.ShowMode mShowMode;
    private SwipeLayout.DragEdge mDragEdge;
    private boolean mClickToClose;
    private boolean mIsAnimate = true;
    private OnItemClickListener mOnItemClickListener;
    private OnDataEmptyListener mOnDataEmptyListener;

    public MyBaseAdapter(Context context, List data) {
        mContext = context;
        mData = data;
    }

    /** Rows built by setLayout from now on slide to show the swipe layout. */
    public void addSwipe(int swipeLayout, SwipeLayout.ShowMode showMode, SwipeLayout.DragEdge dragEdge, boolean clickToClose) {
        mSwipeLayout = swipeLayout;
        mShowMode = showMode;
        mDragEdge = dragEdge;
        mClickToClose = clickToClose;
    }

    public void removeSwipe() {
        mSwipeLayout = 0;
    }

    /** A row of the layout, inside a SwipeLayout when a swipe is set. */
    public View setLayout(int layout, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View row = inflater.inflate(layout, parent, false);
        if (mSwipeLayout == 0) {
            return row;
        }
        SwipeLayout swipe = new SwipeLayout(mContext, mShowMode, mDragEdge, mClickToClose);
        swipe.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        swipe.addView(inflater.inflate(mSwipeLayout, swipe, false));
        swipe.addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, row.getLayoutParams().height));
        return swipe;
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        if (mData.isEmpty() && mOnDataEmptyListener != null) {
            mOnDataEmptyListener.onDataEmpty();
        }
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder, v, holder.getCurPosition());
                }
            }
        });
        if (mIsAnimate) {
            holder.itemView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left));
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setIsAnimate(boolean isAnimate) {
        mIsAnimate = isAnimate;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnDataEmptyListener(OnDataEmptyListener listener) {
        mOnDataEmptyListener = listener;
    }
}
