/*
 * Attaches the views of the msg_list_item_1 row to the fields of a VHForMsg1 and detaches them
 * later. The constructor looks up each id inside the given source view and stores the view on the
 * holder, and unbind clears the same fields once. Both lists must name the same fields, or a view
 * would stay referenced after unbind.
 */
package cn.dorsalia.yolo.iov.app.message.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;

public class VHForMsg1_ViewBinding implements Unbinder {

    private VHForMsg1 target;

    public VHForMsg1_ViewBinding(VHForMsg1 target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the quoted field if the id is absent from the
        // layout. The typed lookups also throw if the view has a different class, so the layout
        // must contain all fourteen ids.
        target.typeIcon = Utils.findRequiredViewAsType(source, R.id.type_icon, "field 'typeIcon'", ImageView.class);
        target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.time_1_layout = Utils.findRequiredView(source, R.id.time_1_layout, "field 'time_1_layout'");
        target.time_title_1 = Utils.findRequiredViewAsType(source, R.id.time_title_1, "field 'time_title_1'", TextView.class);
        target.time_des_1 = Utils.findRequiredViewAsType(source, R.id.time_des_1, "field 'time_des_1'", TextView.class);
        target.time_2_layout = Utils.findRequiredView(source, R.id.time_2_layout, "field 'time_2_layout'");
        target.time_title_2 = Utils.findRequiredViewAsType(source, R.id.time_title_2, "field 'time_title_2'", TextView.class);
        target.time_des_2 = Utils.findRequiredViewAsType(source, R.id.time_des_2, "field 'time_des_2'", TextView.class);
        target.address_layout = Utils.findRequiredView(source, R.id.address_layout, "field 'address_layout'");
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
        target.txt = Utils.findRequiredViewAsType(source, R.id.txt, "field 'txt'", TextView.class);
        target.item = Utils.findRequiredView(source, R.id.item, "field 'item'");
    }

    @Override
    public void unbind() {
        VHForMsg1 target = this.target;
        // A second unbind throws because the first call set target to null, which also drops this
        // object's link to the holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.typeIcon = null;
        target.type = null;
        target.time = null;
        target.title = null;
        target.time_1_layout = null;
        target.time_title_1 = null;
        target.time_des_1 = null;
        target.time_2_layout = null;
        target.time_title_2 = null;
        target.time_des_2 = null;
        target.address_layout = null;
        target.address = null;
        target.txt = null;
        target.item = null;
    }
}
