/*
 * The suggestions of a place search, one row each (name and address). A tapped row is the chosen
 * place: it goes out as a LocationSearchEvent to be marked on the choosing map.
 */
package cn.dorsalia.yolo.iov.app.bmap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.bmap.model.SuggestionSearchResult;
import cn.dorsalia.yolo.iov.app.event.LocationSearchEvent;
import cn.dorsalia.yolo.iov.app.sys.eventbus.EventBusManager;

import java.util.ArrayList;
import java.util.List;

public class SearchLocationAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * The rows shown, owned by this adapter: setData copies the caller's elements in, so later
     * changes to that list do not change the rows.
     */
    private final List<SuggestionSearchResult> mData = new ArrayList<>();

    public SearchLocationAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<SuggestionSearchResult> data) {
        mData.clear();
        // The data must not be null, because addAll on null throws; to empty the list, call
        // clearData instead.
        mData.addAll(data);
        // Tells the attached list to ask for getCount and getView again; without this call, the
        // rows on screen would go stale.
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public SuggestionSearchResult getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent but not attached to it, so the parent's layout params
            // apply and the list adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_location_item, parent, false);
        }
        final SuggestionSearchResult result = getItem(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(result.getKeyString());
        ((TextView) convertView.findViewById(R.id.address)).setText(result.getAddress());
        // A new listener is set on every bind, because a recycled row must post the result at its
        // current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the final result captured for this row when it was bound.
                EventBusManager.global().post(new LocationSearchEvent(true, result));
            }
        });
        return convertView;
    }
}
