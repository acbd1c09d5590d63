/*
 * Stand-in for the XRefreshView library: a RecyclerView adapter that shows the subclass's items
 * and, after them, the load-more footer view set with setCustomLoadMoreView.
 */
package com.andview.refreshview.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.callback.IFooterCallBack;

import java.util.List;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * View type of the footer row; item types come from getAdapterItemViewType and must differ.
     */
    private static final int VIEW_TYPE_FOOTER = Integer.MIN_VALUE;

    private View mFooterView;

    /**
     * Wraps a view that is not an item (the footer) in a holder.
     */
    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    /**
     * Called for item rows only; position is the item's index in the subclass's data.
     */
    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    public abstract int getAdapterItemCount();

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    /**
     * Sets the row shown after the items. It must be a View implementing IFooterCallBack, so that
     * XRefreshView can drive it.
     */
    public void setCustomLoadMoreView(View footerView) {
        if (!(footerView instanceof IFooterCallBack)) {
            throw new IllegalArgumentException("the load-more view must implement IFooterCallBack");
        }
        mFooterView = footerView;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (mFooterView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooter(position)) {
            return VIEW_TYPE_FOOTER;
        }
        return getAdapterItemViewType(position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER && mFooterView != null) {
            if (mFooterView.getLayoutParams() == null) {
                mFooterView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return getViewHolder(mFooterView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (!isFooter(position)) {
            onBindViewHolder(holder, position, true);
        }
    }

    /**
     * Adds data at position in list and shows the new row.
     */
    public <T> void insert(List<T> list, T data, int position) {
        list.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * Shows the removal of the row at position; the caller has already taken the entry out of
     * list, which is only used to check the position.
     */
    public <T> void remove(List<T> list, int position) {
        if (position >= 0 && position <= list.size()) {
            notifyItemRemoved(position);
        }
    }

    /**
     * Empties list and shows the change.
     */
    public <T> void clear(List<T> list) {
        list.clear();
        notifyDataSetChanged();
    }

    private boolean isFooter(int position) {
        return mFooterView != null && position == getAdapterItemCount();
    }
}
