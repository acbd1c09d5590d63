/*
 * The map's traffic switch: a check box that turns the traffic layer of its map on and off.
 */
package cn.dorsalia.yolo.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.dorsalia.yolo.iov.app.bmap.ZoomMapManager;

public class MapTrafficSwitchButton extends CheckBox {

    private ZoomMapManager mMapManager;

    public MapTrafficSwitchButton(Context context) {
        super(context);
    }

    public MapTrafficSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Until this is called, checking the box changes no map, because no listener is attached yet.
     * The box is set to the map's current state before the listener goes on, so this sync does not
     * call setTrafficEnabled back.
     */
    public void setMapManager(ZoomMapManager mapManager) {
        mMapManager = mapManager;
        setChecked(mapManager.isTrafficEnabled());
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mMapManager.setTrafficEnabled(isChecked);
            }
        });
    }
}
