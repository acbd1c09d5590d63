/*
 * Sets MyCarTypeActivity's five view fields from views found under a source view, and routes taps
 * on car_item to its carType method. The one-argument constructor searches the activity's window
 * decor view. Each lookup throws when its id is missing or has the wrong type. unbind undoes all
 * of this and may be called only once.
 */
package cn.dorsalia.yolo.iov.app.car;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.widget.CircularImage;

public class MyCarTypeActivity_ViewBinding implements Unbinder {
    private MyCarTypeActivity target;

    private View carItemView;

    public MyCarTypeActivity_ViewBinding(MyCarTypeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyCarTypeActivity_ViewBinding(final MyCarTypeActivity target, View source) {
        this.target = target;

        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
        target.mCarAvatar = Utils.findRequiredViewAsType(source, R.id.common_car_avatar, "field 'mCarAvatar'", CircularImage.class);
        target.mCarPlate = Utils.findRequiredViewAsType(source, R.id.car_plate_num, "field 'mCarPlate'", TextView.class);
        target.mCarTypeName = Utils.findRequiredViewAsType(source, R.id.car_type_name, "field 'mCarTypeName'", TextView.class);
        target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'mExpandableListView'", ExpandableListView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.car_item, "method 'carType'");
        carItemView = view;
        // The debouncing listener drops rapid repeat taps, so carType does not open the picker
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.carType();
            }
        });
    }

    @Override
    public void unbind() {
        // target is cleared first, so a second unbind throws instead of running twice. Clearing
        // the click listener keeps the view from holding the activity.
        MyCarTypeActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMainLayout = null;
        target.mCarAvatar = null;
        target.mCarPlate = null;
        target.mCarTypeName = null;
        target.mExpandableListView = null;

        carItemView.setOnClickListener(null);
        carItemView = null;
    }
}
