/*
 * A car message row (msg_list_item_1): the type's icon and name, the send time, the title, the
 * start and end times and the address when the message has them, and the text. A tap opens the
 * message, a long press offers to delete it. Built without binding for the list's footer.
 */
package cn.dorsalia.yolo.iov.app.message.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.message.adapter.MessageListAdapter;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.TimeUtils;
import cn.dorsalia.yolo.iov.app.webserver.result.three.message.MessageListEntity;

/**
 * One holder serves both the car-message rows and the list's footer. Only rows built with isItem
 * true get their views bound.
 */
public class VHForMsg1 extends RecyclerView.ViewHolder {

    ImageView typeIcon;
    TextView type;
    TextView time;
    TextView title;
    View time_1_layout;
    TextView time_title_1;
    TextView time_des_1;
    View time_2_layout;
    TextView time_title_2;
    TextView time_des_2;
    View address_layout;
    TextView address;
    TextView txt;
    View item;

    /**
     * With isItem false the fields stay unbound and null. setView must therefore only be called on
     * item holders.
     */
    public VHForMsg1(Context context, View view, boolean isItem) {
        super(view);
        if (isItem) {
            ButterKnife.bind(this, view);
        }
    }

    public void setView(final MessageListEntity entity, final int position, final MessageListAdapter.ItemClickListener listener) {
        // A missing msgContent is replaced by an empty MsgContent, so the reads below do not fail.
        // The row then shows whatever an empty MsgContent holds.
        MessageListEntity.MsgContent c = entity.msgContent != null ? entity.msgContent : new MessageListEntity.MsgContent();
        typeIcon.setImageResource(icon(entity.msgType));
        type.setText(name(entity.msgType));
        // The header uses the short "MM/dd HH:mm" form. The start and end rows below use the full
        // date with seconds.
        time.setText(TimeUtils.getDate(entity.msgTime, "MM/dd HH:mm"));
        title.setText(c.title);
        txt.setText(c.content);
        // Both times must be positive to show either row. For example, a startTime with an endTime
        // of 0 gives false and hides both rows.
        boolean span = c.startTime > 0 && c.endTime > 0;
        // Holders are reused across rows, so every bind sets visibility both ways. Otherwise a row
        // would keep the previous message's time or address rows.
        time_1_layout.setVisibility(span ? View.VISIBLE : View.GONE);
        time_2_layout.setVisibility(span ? View.VISIBLE : View.GONE);
        if (span) {
            // Type 5, named "每日行程" below, labels its span as a statistics start and end. Every
            // other type labels it as start and end times.
            time_title_1.setText(entity.msgType == 5 ? "统计开始" : "开始时间");
            time_des_1.setText(TimeUtils.getDate(c.startTime, "yyyy/MM/dd HH:mm:ss"));
            time_title_2.setText(entity.msgType == 5 ? "统计结束" : "结束时间");
            time_des_2.setText(TimeUtils.getDate(c.endTime, "yyyy/MM/dd HH:mm:ss"));
        }
        address_layout.setVisibility(MyTextUtils.isNotEmpty(c.address) ? View.VISIBLE : View.GONE);
        address.setText(c.address);
        listen(item, entity, position, listener);
    }

    /**
     * Types 4 and 5 share the trip icon, and 7 and 9 share the alarm icon. Type 3 and every other
     * value, unknown ones included, get the system icon.
     */
    private static int icon(int msgType) {
        switch (msgType) {
            case 3:
                return R.drawable.msg_icon_dian_huo;
            case 4:
            case 5:
                return R.drawable.msg_icon_xing_cheng;
            case 7:
            case 9:
                return R.drawable.msg_icon_gao_jing;
            default:
                return R.drawable.msg_icon_xi_tong;
        }
    }

    /**
     * Each listed type has its own name. Any other value falls back to the generic "车辆消息".
     */
    private static String name(int msgType) {
        switch (msgType) {
            case 3:
                return "点火通知";
            case 4:
                return "行程通知";
            case 5:
                return "每日行程";
            case 7:
                return "碰撞提醒";
            case 9:
                return "告警通知";
            default:
                return "车辆消息";
        }
    }

    /**
     * A row's tap and long press, handed to the list's listener (the three row kinds share it).
     */
    static void listen(View item, final MessageListEntity entity, final int position,
                       final MessageListAdapter.ItemClickListener listener) {
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap does nothing.
                if (listener != null) {
                    listener.onClick(entity);
                }
            }
        });
        item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onLongClick(entity, position);
                }
                // True is returned even without a listener, so the long press is consumed and no
                // click follows it.
                return true;
            }
        });
    }
}
