/*
 * An activity row (msg_list_item_3, msgType 10): title, subtitle and the text, one line of the
 * content block per line of text (the block hidden when there is none). A tap opens the message,
 * a long press offers to delete it.
 */
package cn.dorsalia.yolo.iov.app.message.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.message.adapter.MessageListAdapter;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.webserver.result.three.message.MessageListEntity;

public class VHForMsg3 extends RecyclerView.ViewHolder {

    View item;
    TextView title;
    TextView subTitle;
    LinearLayout content;
    LinearLayout mLayout;

    private final Context mContext;

    public VHForMsg3(Context context, View view, boolean isItem) {
        super(view);
        mContext = context;
        if (isItem) {
            ButterKnife.bind(this, view);
        }
    }

    public void setView(final MessageListEntity entity, final int position, final MessageListAdapter.ItemClickListener listener) {
        MessageListEntity.MsgContent c = entity.msgContent != null ? entity.msgContent : new MessageListEntity.MsgContent();
        title.setText(c.title);
        subTitle.setText(c.subTitle);
        subTitle.setVisibility(MyTextUtils.isNotEmpty(c.subTitle) ? View.VISIBLE : View.GONE);
        content.removeAllViews();
        mLayout.setVisibility(MyTextUtils.isNotBlank(c.content) ? View.VISIBLE : View.GONE);
        if (MyTextUtils.isNotBlank(c.content)) {
            for (String line : c.content.split("\n")) {
                TextView text = new TextView(mContext);
                text.setText(line);
                text.setTextColor(mContext.getResources().getColor(R.color.gray_66));
                text.setTextSize(14);
                content.addView(text);
            }
        }
        VHForMsg1.listen(item, entity, position, listener);
    }
}
