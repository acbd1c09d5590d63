/*
 * Hosts a PhoneFilesView as the whole screen and forwards back presses and options-menu events to
 * it. Back goes to the view first and finishes the activity only when the view does not handle it;
 * the action bar's up arrow takes the same path.
 */
package cn.dorsalia.yolo.iov.app.carvideo.carassist.browser;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.carvideo.carassist.BaseCarAssistActivity;
import cn.dorsalia.yolo.iov.app.carvideo.carassist.PhoneFilesView;

public class PhoneFileActivity
    extends BaseCarAssistActivity
{
    /**
     * Set in onCreate; the later callbacks use it without a null check.
     */
    PhoneFilesView mPhoneFilesView = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mPhoneFilesView = new PhoneFilesView(this);
        setContentView(mPhoneFilesView);
        mPhoneFilesView.setBackgroundColor(Color.WHITE);
        mPhoneFilesView.requestPermission();
        setActionBarMidtitleAndUpIndicator(this, getString(R.string.tab_phone_file));
    }
    
    @Override
    public void onBackPressed()
    {
        // True means the view consumed the press, so the activity stays and the tab title is set
        // again; false closes it.
        if ( mPhoneFilesView.onBackPressed())
        {
            setActionBarMidtitleAndUpIndicator(this, getString(R.string.tab_phone_file));
        }
        else
        {
            finish();
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return mPhoneFilesView.onCreateOptionsMenu(getMenuInflater(), menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow arrives as android.R.id.home and reuses the back logic.
        if ( item.getItemId() == android.R.id.home )
        {
            onBackPressed();
            return true;
        }
        
        return mPhoneFilesView.onOptionsItemSelected(item);
    }
}
