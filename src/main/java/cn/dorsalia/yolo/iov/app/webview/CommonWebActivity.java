/*
 * The app's web screen: shows the page at the URL (IntentExtra URL) in a CommonWebFragment, with
 * the title bar's back button closing the screen, and hands activity results (a page's file
 * picking) on to the page.
 */
package cn.dorsalia.yolo.iov.app.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.CommonWebFragment;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;

public class CommonWebActivity extends BaseActivity {

    private PageFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        mFragment = new PageFragment();
        Bundle args = new Bundle();
        args.putString(IntentExtra.URL, IntentExtra.getUrl(getIntent()));
        mFragment.setArguments(args);
        getFragmentManager().beginTransaction().replace(R.id.web_content, mFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mFragment.onActivityResult(requestCode, resultCode, data);
    }

    /** The page at the URL of its arguments. */
    public static class PageFragment extends CommonWebFragment {
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            view.findViewById(R.id.header_left_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackBtnClick();
                }
            });
            mStartUrl = getArguments().getString(IntentExtra.URL);
            loadWebView(mStartUrl);
        }
    }
}
