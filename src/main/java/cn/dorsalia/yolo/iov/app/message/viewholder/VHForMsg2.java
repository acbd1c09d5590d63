/*
 * A notice row (msg_list_item_2: secretary, order and activity messages): the send time, then
 * either the message's picture with its text or, without a picture, its title and text. A tap
 * opens the message, a long press offers to delete it.
 */
package cn.dorsalia.yolo.iov.app.message.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.dorsalia.yolo.com.zoom.android.imageloader.ImageLoaderHelper;
import cn.dorsalia.yolo.iov.app.message.adapter.MessageListAdapter;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.TimeUtils;
import cn.dorsalia.yolo.iov.app.webserver.result.three.message.MessageListEntity;

public class VHForMsg2 extends RecyclerView.ViewHolder {

    View item;
    TextView time;
    View img_msg;
    ImageView img;
    TextView img_des;
    View xt_msg;
    TextView xt_title;
    TextView xt_content;

    public VHForMsg2(Context context, View view, boolean isItem) {
        super(view);
        if (isItem) {
            ButterKnife.bind(this, view);
        }
    }

    public void setView(final MessageListEntity entity, final int position, final MessageListAdapter.ItemClickListener listener) {
        MessageListEntity.MsgContent c = entity.msgContent != null ? entity.msgContent : new MessageListEntity.MsgContent();
        time.setText(TimeUtils.getDate(entity.msgTime, "yyyy/MM/dd HH:mm"));
        boolean picture = MyTextUtils.isNotEmpty(c.picUrl);
        img_msg.setVisibility(picture ? View.VISIBLE : View.GONE);
        xt_msg.setVisibility(picture ? View.GONE : View.VISIBLE);
        if (picture) {
            ImageLoaderHelper.displayIcon(c.picUrl, img);
            img_des.setText(c.content);
        } else {
            xt_title.setText(c.title);
            xt_content.setText(c.content);
        }
        VHForMsg1.listen(item, entity, position, listener);
    }
}
