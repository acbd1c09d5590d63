/*
 * The privacy screen's rows and the permission screen (granted or not, read through
 * XXPermissions; any row opens the app's settings page).
 */
package cn.dorsalia.yolo.iov.app.community;

import static cn.dorsalia.yolo.iov.app.homepage.HomeTests.next;
import static cn.dorsalia.yolo.iov.app.community.Session.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.activity.SysPerManagerActivity;
import cn.dorsalia.yolo.iov.app.activity.YinSiActivity;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.webserver.url.EnvUrlManager;
import cn.dorsalia.yolo.iov.app.webserver.url.WebViewUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    /**
     * Before each test the ButterKnife click guard is reopened, so the first tap of the test is
     * not swallowed, and EnvUrlManager is initialised before any activity is built.
     */
    @Before
    public void setUp() {
        Session.openClickGuard();
        EnvUrlManager.init();
    }

    @Test
    public void thePrivacyRowsOpenThePermissionScreenAndTheirPages() {
        // Each tap is followed by next(), which takes the intent that tap started. The first row
        // must start SysPerManagerActivity, and the other three rows must each carry a page URL,
        // read back with IntentExtra.getUrl.
        YinSiActivity activity = Robolectric.buildActivity(YinSiActivity.class).setup().get();
        tap(activity.findViewById(R.id.quan_xian));
        assertEquals(SysPerManagerActivity.class.getName(), next().getComponent().getClassName());
        tap(activity.findViewById(R.id.yin_si_simple));
        assertEquals(WebViewUrl.YIN_SI_MENT_SIMPLE, IntentExtra.getUrl(next()));
        tap(activity.findViewById(R.id.auth_explain));
        assertEquals(WebViewUrl.APP_AUTH_DESCRIPTION, IntentExtra.getUrl(next()));
        tap(activity.findViewById(R.id.third_list));
        assertEquals(WebViewUrl.THIRD_PARTY_SHARE_LIST, IntentExtra.getUrl(next()));
    }

    /**
     * Casts the row to a ViewGroup and reads its second child as the TextView holding the state
     * text. A row layout with another child at index 1 would make the cast fail here.
     */
    private static String hint(SysPerManagerActivity activity, int row) {
        return ((TextView) ((ViewGroup) activity.findViewById(row)).getChildAt(1)).getText().toString();
    }

    @Test
    public void thePermissionScreenShowsEachGroupsStateAgainOnReturnAndOpensTheSettings() {
        // Only camera and read storage are granted at first. The camera row reads "已开启", while
        // photo still reads "未开启" with read storage alone. Photo flips only after write storage is
        // granted below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<SysPerManagerActivity> controller = Robolectric.buildActivity(SysPerManagerActivity.class).setup();
        SysPerManagerActivity activity = controller.get();
        assertEquals("已开启", hint(activity, R.id.btn_camera));
        assertEquals("未开启", hint(activity, R.id.btn_photo));
        assertEquals("未开启", hint(activity, R.id.btn_location));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Pausing and resuming keeps the same activity and its views. The rows must therefore be
        // read again at resume for the new grants to show.
        controller.pause().resume();
        assertEquals("已开启", hint(activity, R.id.btn_photo));
        assertEquals("已开启", hint(activity, R.id.btn_location));

        // Even a row whose permission is granted opens the system app details page. The page is
        // addressed by a package: URI of the app's own package.
        tap(activity.findViewById(R.id.btn_location));
        Intent settings = next();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:cn.dorsalia.yolo", settings.getDataString());
    }
}
