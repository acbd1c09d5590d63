/*
 * Binds MessageListActivity's annotated view fields to views found by id and wires the header
 * right icon to its search method, with unbind undoing both. Both constructors share the same
 * lookups; the one-argument form searches the activity's window decor view.
 */
package cn.dorsalia.yolo.iov.app.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;

import com.andview.refreshview.XRefreshView;

public class MessageListActivity_ViewBinding implements Unbinder {
    private MessageListActivity target;

    private View headerRightIconView;

    public MessageListActivity_ViewBinding(MessageListActivity target) {
        // The decor view is the root, so every id looked up below must be present in the
        // activity's window.
        this(target, target.getWindow().getDecorView());
    }

    public MessageListActivity_ViewBinding(final MessageListActivity target, View source) {
        this.target = target;

        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
        target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", LinearLayout.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.x_refresh_view, "field 'mRefresh'", XRefreshView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'mRecyclerView'", RecyclerView.class);

        // Kept in a field so unbind can detach the listener; the debouncing listener drops rapid
        // repeat clicks before calling search.
        headerRightIconView = Utils.findRequiredView(source, R.id.header_right_icon, "method 'search'");
        headerRightIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.search();
            }
        });
    }

    @Override
    public void unbind() {
        MessageListActivity target = this.target;
        // A second unbind call throws, since the target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMainLayout = null;
        target.mDataLayout = null;
        target.mRefresh = null;
        target.mRecyclerView = null;

        headerRightIconView.setOnClickListener(null);
        headerRightIconView = null;
    }
}
