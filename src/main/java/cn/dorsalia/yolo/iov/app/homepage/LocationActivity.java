/*
 * The car's live location: a screen showing a single LocationFragment, told that it is visible
 * every time the screen resumes.
 */
package cn.dorsalia.yolo.iov.app.homepage;

import android.app.FragmentTransaction;
import android.os.Bundle;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.homepage.fragment.LocationFragment;

public class LocationActivity extends BaseActivity {

    private LocationFragment mLocationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        mLocationFragment = LocationFragment.newInstance();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.home_content, mLocationFragment);
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLocationFragment.onVisible();
    }
}
