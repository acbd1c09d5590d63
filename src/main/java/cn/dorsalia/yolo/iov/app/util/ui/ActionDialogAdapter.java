/*
 * The rows of an action sheet: each a text in its colour; a tap reports the row's position.
 */
package cn.dorsalia.yolo.iov.app.util.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dorsalia.yolo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of text rows, one TextView per row, and reports a tap by the row's position to the
 * listener given through setListener; CommonActionDialog fills and wires it.
 */
public class ActionDialogAdapter extends RecyclerView.Adapter<ActionDialogAdapter.Holder> {

    /** A row's text, in the sheet's dark grey. */
    public static class FontColor {
        public final String text;
        /**
         * The same colour for every row, whatever its text.
         */
        public final int color = Color.parseColor("#333333");

        public FontColor(String text) {
            this.text = text;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    private final List<FontColor> mData = new ArrayList<>();
    private RecyclerViewItemClickListener mListener;

    /**
     * Copies the rows into the adapter's own list, so later changes to the caller's list don't
     * reach the adapter until setData is called again.
     */
    void setData(List<FontColor> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    void setListener(RecyclerViewItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.action_dialog_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        TextView text = (TextView) holder.itemView;
        text.setText(mData.get(position).text);
        text.setTextColor(mData.get(position).color);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still gets the tap;
                // getAdapterPosition gives the row's current position, which can be
                // RecyclerView.NO_POSITION while the row is being removed.
                if (mListener != null) {
                    mListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
