/*
 * Forwards a link-launched request: it reads the "url" query parameter from the incoming intent's
 * data URI, hands it to the launch activity through ActivityNav, and finishes itself. Both a fresh
 * start and a new intent delivered to an existing instance take this same path.
 */
package cn.dorsalia.yolo.iov.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.util.Log;

public class H5Activity extends Activity {
    private static final String TAG = "H5Activity";


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getIntentData(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData(getIntent());
    }

    private void getIntentData(Intent intent){
        Log.e(TAG, " H5Activity getIntentData");
        if(intent != null) {
            Uri uri = intent.getData();
            Log.e(TAG, "query:"+uri.getQuery());
            // getQueryParameter returns the decoded value of the first "url" parameter, or null
            // when there is none.
            String url = uri.getQueryParameter("url");
            Log.e(TAG, "url:"+url);
            ActivityNav.home().startLaunchActivity(this, url);

            // Finishing right after the hand-off means this activity never stays on the back
            // stack.
            finish();
        }
    }
}
