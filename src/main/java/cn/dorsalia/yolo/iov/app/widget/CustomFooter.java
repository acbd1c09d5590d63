/*
 * The message list's load-more footer: a line of text that XRefreshView keeps in step with the
 * load-more state (pull up for more, loading, all loaded). It shows nothing under an empty list.
 */
package cn.dorsalia.yolo.iov.app.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;

import com.andview.refreshview.callback.IFooterCallBack;

public class CustomFooter extends TextView implements IFooterCallBack {

    private RecyclerView mRecyclerView;

    public CustomFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(getResources().getColor(R.color.gray_99));
        setTextSize(13);
        int padding = ViewUtils.dip2px(context, 14);
        setPadding(0, padding, 0, padding);
    }

    /**
     * The list the footer ends: it tells whether there are rows above the footer.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    private void state(int text) {
        boolean rows = mRecyclerView == null || mRecyclerView.getAdapter() == null
                || mRecyclerView.getAdapter().getItemCount() > 1;
        setText(rows ? getResources().getString(text) : "");
    }

    @Override
    public void onStateReady() {
        state(R.string.footer_ready);
    }

    @Override
    public void onStateRefreshing() {
        state(R.string.footer_loading);
    }

    @Override
    public void onStateComplete() {
        state(R.string.footer_complete);
    }

    @Override
    public void show(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public int getFooterHeight() {
        return getHeight();
    }
}
