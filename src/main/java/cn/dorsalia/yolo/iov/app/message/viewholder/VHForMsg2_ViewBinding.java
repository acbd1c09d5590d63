/*
 * Attaches the eight views of the msg_list_item_2 row to a VHForMsg2 and clears them again on
 * unbind. Every lookup is required, so a missing id or a wrong view class throws when the holder
 * is built.
 */
package cn.dorsalia.yolo.iov.app.message.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;

public class VHForMsg2_ViewBinding implements Unbinder {

    private VHForMsg2 target;

    public VHForMsg2_ViewBinding(VHForMsg2 target, View source) {
        this.target = target;

        target.item = Utils.findRequiredView(source, R.id.item, "field 'item'");
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        // img_msg and xt_msg are bound as plain View containers, while their children get typed
        // lookups for ImageView and TextView.
        target.img_msg = Utils.findRequiredView(source, R.id.img_msg, "field 'img_msg'");
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.img_des = Utils.findRequiredViewAsType(source, R.id.img_des, "field 'img_des'", TextView.class);
        target.xt_msg = Utils.findRequiredView(source, R.id.xt_msg, "field 'xt_msg'");
        target.xt_title = Utils.findRequiredViewAsType(source, R.id.xt_title, "field 'xt_title'", TextView.class);
        target.xt_content = Utils.findRequiredViewAsType(source, R.id.xt_content, "field 'xt_content'", TextView.class);
    }

    @Override
    public void unbind() {
        VHForMsg2 target = this.target;
        // Clearing target before the fields makes any later unbind call throw instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.item = null;
        target.time = null;
        target.img_msg = null;
        target.img = null;
        target.img_des = null;
        target.xt_msg = null;
        target.xt_title = null;
        target.xt_content = null;
    }
}
