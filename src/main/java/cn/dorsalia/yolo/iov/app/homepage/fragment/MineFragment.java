/*
 * The home screen's "mine" tab: the star page of StarFragment (avatar and user info, message
 * centre, stones, work centre, add car), without its back button.
 */
package cn.dorsalia.yolo.iov.app.homepage.fragment;

import android.os.Bundle;
import android.view.View;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;

public class MineFragment extends StarFragment {

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.gone(view.findViewById(R.id.back));
    }
}
