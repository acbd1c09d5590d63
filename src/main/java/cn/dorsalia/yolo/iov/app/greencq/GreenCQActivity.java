/*
 * Screen that shows a single StarFragment filling R.id.home_content and tells it that it is
 * visible every time the activity resumes.
 */
package cn.dorsalia.yolo.iov.app.greencq;

import android.app.FragmentTransaction;
import android.os.Bundle;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.homepage.fragment.StarFragment;

public class GreenCQActivity extends BaseActivity {

  private StarFragment mStarFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_green_cq);
    // replace drops any fragment already in the container, so mStarFragment is the instance on
    // screen when onResume calls onVisible.
    mStarFragment = StarFragment.newInstance();
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    transaction.replace(R.id.home_content, mStarFragment);
    transaction.commit();
  }

  @Override
  protected void onResume() {
    super.onResume();
    mStarFragment.onVisible();
  }

  @Override
  protected boolean getTranslate() {
    return true;
  }

  public void overview(boolean isShow) {
  }
}
