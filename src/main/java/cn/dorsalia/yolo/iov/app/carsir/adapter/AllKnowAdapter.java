/*
 * Turns a list of entries into ListView rows, each showing the entry's subject above a divider.
 * getView reuses recycled rows through a ViewHolder stored in the row's tag. The holder hides the
 * divider on the last row by asking the enclosing adapter for its count.
 */
package cn.dorsalia.yolo.iov.app.carsir.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.webserver.task.AllKnowTask;

import java.util.List;

public class AllKnowAdapter extends BaseAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;

    /**
     * Held by reference, not copied; callers change this list and then call notifyDataSetChanged.
     */
    List<AllKnowTask.Know> mData;

    public AllKnowAdapter(Activity context, List<AllKnowTask.Know> data) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @Override
    public int getCount() {

        // A null list yields zero rows.
        return (mData != null) ? mData.size() : 0;
    }

    @Override
    public AllKnowTask.Know getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when entries are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row already carries its holder in its tag, so it needs no inflation or view
        // lookup.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.all_know_item, parent,
                    false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder.setData(getItem(position), position);

        return convertView;
    }

    /**
     * Non-static, so setData can call the enclosing adapter's getCount.
     */
    public class ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.line)
        View line;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void setData(AllKnowTask.Know data, int position) {
            title.setText(data.subject);
            // Only the last row hides the divider: with 5 items, position 4 gets GONE and
            // positions 0 to 3 stay VISIBLE.
            line.setVisibility(position == getCount()-1 ? View.GONE : View.VISIBLE);
        }
    }
};
