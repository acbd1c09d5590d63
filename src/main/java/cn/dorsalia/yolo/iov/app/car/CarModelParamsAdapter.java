/*
 * The car model's parameters: a group per part (engine, body, ...), a row per parameter with its
 * name and value.
 */
package cn.dorsalia.yolo.iov.app.car;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.dorsalia.yolo.iov.app.webserver.result.car.CarModelParams;

import java.util.ArrayList;

public class CarModelParamsAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater mInflater;
    /**
     * Owned copy of the groups; setData replaces its contents.
     */
    private final ArrayList<CarModelParams> mData = new ArrayList<>();

    public CarModelParamsAdapter(Activity activity) {
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * Data must not be null. Its elements are copied, so later changes to the caller's list show
     * only after another setData.
     */
    public void setData(ArrayList<CarModelParams> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int group) {
        // A group whose params list is null counts as empty, so getChild is never asked for its
        // rows.
        return mData.get(group).params == null ? 0 : mData.get(group).params.size();
    }

    @Override
    public CarModelParams getGroup(int group) {
        return mData.get(group);
    }

    @Override
    public CarModelParams.Param getChild(int group, int child) {
        return mData.get(group).params.get(child);
    }

    @Override
    public long getGroupId(int group) {
        // Ids are just positions, which is why hasStableIds reports false.
        return group;
    }

    @Override
    public long getChildId(int group, int child) {
        return child;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int group, boolean expanded, View view, ViewGroup parent) {
        if (view == null) {
            // A passed-in view is reused as it is; a new one is inflated only when none is given.
            view = mInflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(getGroup(group).groupName);
        return view;
    }

    @Override
    public View getChildView(int group, int child, boolean last, View view, ViewGroup parent) {
        if (view == null) {
            view = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        CarModelParams.Param param = getChild(group, child);
        ((TextView) view.findViewById(android.R.id.text1)).setText(param.name);
        ((TextView) view.findViewById(android.R.id.text2)).setText(param.value);
        return view;
    }

    @Override
    public boolean isChildSelectable(int group, int child) {
        // Rows are display-only and cannot be selected.
        return false;
    }
}
