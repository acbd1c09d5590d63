/*
 * Base of the app's fragments (platform fragments, as the home screen switches them by hand):
 * keeps the activity, a loading dialog and the page's info, registers the fragment on the event
 * bus while it lives, and styles its title bar (layout common_header) when it has one.
 */
package cn.dorsalia.yolo.iov.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.sys.AppHelper;
import cn.dorsalia.yolo.iov.app.sys.PageInfo;
import cn.dorsalia.yolo.iov.app.sys.eventbus.EventBusManager;
import cn.dorsalia.yolo.iov.app.ui.BlockDialog;

public class BaseFragment extends Fragment {

    protected String tag = getClass().getSimpleName();
    protected Activity mActivity;
    protected BlockDialog mBlockDialog;
    protected PageInfo mPageInfo = new PageInfo(getClass().getSimpleName());

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
        mBlockDialog = new BlockDialog(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusManager.register(this);
    }

    @Override
    public void onDestroy() {
        EventBusManager.unregister(this);
        super.onDestroy();
    }

    public String getUserId() {
        return AppHelper.getInstance().getUserId();
    }

    protected void onBackBtnClick() {
        mActivity.finish();
    }

    public void setHeaderTitle(String title) {
        TextView center = getView() == null ? null : (TextView) getView().findViewById(R.id.header_center_title);
        if (center != null) {
            center.setText(title);
        }
    }

    public void setHeaderBackground(int colorRes) {
        setHeaderBackgroundForHex(getResources().getColor(colorRes));
    }

    public void setHeaderBackgroundForHex(int argb) {
        View header = getView() == null ? null : getView().findViewById(R.id.header_layout);
        if (header != null) {
            header.setBackgroundColor(argb);
        }
    }
}
