/*
 * Feeds a list of MessageListEntity records into a RecyclerView and picks one of three row layouts
 * and view holders from each record's msgType. getAdapterItemViewType supplies the type.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder back
 * using the same mapping, so the two switch statements must stay in step. Callers share the list
 * through setData and getData, and the removal methods change it in place before notifying the
 * view.
 */
package cn.dorsalia.yolo.iov.app.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.message.viewholder.VHForMsg1;
import cn.dorsalia.yolo.iov.app.message.viewholder.VHForMsg2;
import cn.dorsalia.yolo.iov.app.message.viewholder.VHForMsg3;
import cn.dorsalia.yolo.iov.app.webserver.result.three.message.MessageListEntity;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * RecyclerView的适配器
 */
public class MessageListAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Holds the caller's own list, not a copy. It stays null until setData is called, and counting
     * and binding read it directly.
     */
    private ArrayList<MessageListEntity> mData;
    private ItemClickListener mItemClickListener;

    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public MessageListAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<MessageListEntity> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public ArrayList<MessageListEntity> getData() {
        return mData;
    }

    /**
     * 为传入的非数据项 View（如 Footer）返回默认的 ViewHolder。
     */
    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new VHForMsg1(mContext, view, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view;
        // msgType 1, 2 and 8 share msg_list_item_2, 10 uses msg_list_item_3, and every other value
        // falls to msg_list_item_1. For example, type 8 gets a VHForMsg2.
        switch (viewType) {
            case 1:
            case 2:
            case 8:
                view = mInflater.inflate(R.layout.msg_list_item_2, parent, false);
                return new VHForMsg2(mContext, view, true);
            case 10:
                view = mInflater.inflate(R.layout.msg_list_item_3, parent, false);
                return new VHForMsg3(mContext, view, true);
            default:
                view = mInflater.inflate(R.layout.msg_list_item_1, parent, false);
                return new VHForMsg1(mContext, view, true);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        final MessageListEntity data = mData.get(position);
        int viewType = getItemViewType(position);
        // Must mirror the switch in onCreateViewHolder, because the holder built there for one
        // branch is cast here and a mismatch would throw ClassCastException.
        switch (viewType) {
            case 1:
            case 2:
            case 8:
                ((VHForMsg2) holder).setView(data, position, mItemClickListener);
                break;
            case 10:
                ((VHForMsg3) holder).setView(data, position, mItemClickListener);
                break;
            default:
                ((VHForMsg1) holder).setView(data, position, mItemClickListener);
                break;
        }
    }

    @Override
    public int getAdapterItemCount() {
        return mData.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return mData.get(position).msgType;
    }

    public void insert(MessageListEntity data, int position) {
        insert(mData, data, position);
    }

    public void removeMsg(int position) {
        mData.remove(position);
        remove(mData, position);
        // Rebinds every row from the removed position to the end, so each holder's stored
        // position, later passed to onLongClick, matches the shifted list.
        notifyItemRangeChanged(position, mData.size() - position);
    }

    /**
     * Scans for the first entry whose msgId equals the given id. Each scanned entry needs a
     * non-null msgId, and an unknown id leaves the list untouched.
     */
    public void remove(String msgId) {
        int pos = -1;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).msgId.equals(msgId)) {
                pos = i;
                break;
            }
        }
        if (pos != -1) removeMsg(pos);
    }

    public void clear() {
        clear(mData);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items before it are inserted or
        // removed.
        return position;
    }

    public interface ItemClickListener {
        void onClick(MessageListEntity data);

        void onLongClick(MessageListEntity data, int position);
    }
}
