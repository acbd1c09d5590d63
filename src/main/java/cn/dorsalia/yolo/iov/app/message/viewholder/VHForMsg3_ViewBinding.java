/*
 * Attaches the title, subtitle and two LinearLayout containers of the msg_list_item_3 row to a
 * VHForMsg3 and nulls them on unbind. A missing id or a non-matching class throws during
 * construction.
 */
package cn.dorsalia.yolo.iov.app.message.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;

public class VHForMsg3_ViewBinding implements Unbinder {

    private VHForMsg3 target;

    public VHForMsg3_ViewBinding(VHForMsg3 target, View source) {
        this.target = target;

        target.item = Utils.findRequiredView(source, R.id.item, "field 'item'");
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
        // The field mLayout is filled from the id content_layout, so renaming either side must
        // keep this pairing.
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        VHForMsg3 target = this.target;
        // Throws on a repeated unbind, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.item = null;
        target.title = null;
        target.subTitle = null;
        target.content = null;
        target.mLayout = null;
    }
}
