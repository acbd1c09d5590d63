/*
 * The car's model parameters, the model picker (saving the model, or only returning it) and the
 * add-car / bind-device screen, against the stand-in backend.
 */
package cn.dorsalia.yolo.iov.app.car;

import static cn.dorsalia.yolo.iov.app.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.TestBackend;
import cn.dorsalia.yolo.iov.app.homepage.HomeActivity;
import cn.dorsalia.yolo.iov.app.homepage.LocationActivity;
import cn.dorsalia.yolo.iov.app.sys.AppHelper;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.webserver.result.car.CarInfoEntity;
import cn.dorsalia.yolo.stub.StubServer;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test starts a fresh StubServer and logs in a seed user. Server state and the AppHelper car
 * cache are both checked, because a pick may change either one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarModelActivitiesTest {

    /**
     * Its state holds the cars and the modelParams keyed by model id, which the assertions read
     * and edit.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        // lets the clicked views' debounce end, so the next test's clicks count
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * Reads the cached car of the logged-in user from AppHelper, not from the server.
     */
    private static CarInfoEntity car(String carId) {
        return AppHelper.getInstance().getCarListData().getCarInfo(AppHelper.getInstance().getUserId(), carId);
    }

    /** The picker on the intent, with its models listed. */
    private static CarBrandActivity picker(Intent intent) throws Exception {
        // The wait ends either on a filled list or on a toast, so callers can assert on either the
        // models or an error such as a bad plate.
        CarBrandActivity p = Robolectric.buildActivity(CarBrandActivity.class, intent).setup().get();
        ListView list = p.findViewById(R.id.model_list);
        await(() -> list.getAdapter() != null || ShadowToast.getTextOfLatestToast() != null);
        return p;
    }

    private static void pickAt(CarBrandActivity p, int position) throws Exception {
        ListView list = p.findViewById(R.id.model_list);
        // Clicks by position with no view; the picker saves or returns the model and then closes,
        // so the wait is on isFinishing.
        list.performItemClick(null, position, 0);
        await(p::isFinishing);
    }

    @Test
    public void theParametersShowAndAPickedModelIsSavedOnTheCar() throws Exception {
        TestBackend.login("13800000001", "123456");
        // Car c1 carries model m101, so the list has one group for each entry of modelParams.m101.
        MyCarTypeActivity a = Robolectric.buildActivity(MyCarTypeActivity.class,
                new Intent().putExtra(IntentExtra.CAR_ID, "c1")).setup().get();
        await(() -> a.mExpandableListView.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals(server.state.object("modelParams").getAsJsonArray("m101").size(),
                a.mExpandableListView.getExpandableListAdapter().getGroupCount());
        assertTrue(a.mExpandableListView.isGroupExpanded(0));
        assertEquals("粤B12345", a.mCarPlate.getText().toString());

        // The model row opens the picker with request 1004; c1's brand offers two models.
        a.findViewById(R.id.car_item).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1004, started.requestCode);
        CarBrandActivity p = picker(started.intent);
        assertEquals(2, ((ListView) p.findViewById(R.id.model_list)).getCount());
        // Position 1 is m102. In this mode the pick is saved on the server and in the cache, as
        // well as returned.
        pickAt(p, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        assertEquals("m102", IntentExtra.getModelId(shadowOf(p).getResultIntent()));
        assertEquals("m102", server.state.find("cars", "carId", "c1").get("modelId").getAsString());
        assertEquals("m102", car("c1").getModelId());

        // back on the screen, the picked model's parameters show
        JsonArray m102 = new JsonArray();
        m102.add(server.state.object("modelParams").getAsJsonArray("m101").get(0));
        server.state.object("modelParams").add("m102", m102);
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        await(() -> a.mExpandableListView.getExpandableListAdapter().getGroupCount() == 1);
    }

    @Test
    public void aCarNotInTheCachedListStillShowsItsParameters() throws Exception {
        TestBackend.login("13800000001", "123456");
        // With no cached list the screen still finds c1 and loads its parameters.
        AppHelper.getInstance().getCarListData().setCarList(AppHelper.getInstance().getUserId(), null);
        MyCarTypeActivity a = Robolectric.buildActivity(MyCarTypeActivity.class,
                new Intent().putExtra(IntentExtra.CAR_ID, "c1")).setup().get();
        await(() -> a.mExpandableListView.getExpandableListAdapter().getGroupCount() > 0);
    }

    @Test
    public void withoutEditThePickerOnlyReturnsTheModelOfTheLicence() throws Exception {
        TestBackend.login("13800000001", "123456");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With edit false the picker lists the models for the given plate. Picking position 0
        // returns m201 with its name, while c1 on the server keeps m101.
        ActivityNav.car().startCarBrandActivity(host, false, "c1", "粤B6M789", 1008);
        CarBrandActivity p = picker(CarTests.started());
        pickAt(p, 0);
        assertEquals("m201", IntentExtra.getModelId(shadowOf(p).getResultIntent()));
        assertEquals("2022款 1.2T S-CVT 精英版", IntentExtra.getModelName(shadowOf(p).getResultIntent()));
        assertEquals("m101", server.state.find("cars", "carId", "c1").get("modelId").getAsString());

        // An empty car id with the plate "B12" is rejected by the picker with a format toast.
        ActivityNav.car().startCarBrandActivity(host, false, "", "B12", 1008);
        picker(CarTests.started());
        assertEquals("车牌号格式错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addingACarChecksTheDeviceThenBindsIt() throws Exception {
        // This user's add screen; submitting without a model is refused at once, before any
        // request.
        TestBackend.login("13800000002", "654321");
        CarControlActivity a = Robolectric.buildActivity(CarControlActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.car_license)).setText("粤B77777");
        a.findViewById(R.id.bind_submit).performClick();
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());

        // The model picker receives the typed licence as its content extra; the model name from
        // the result fills the model label.
        a.findViewById(R.id.car_model).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("粤B77777", IntentExtra.getContent(started.intent));
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra(IntentExtra.MODEL_ID, "m201").putExtra(IntentExtra.MODEL_NAME, "卡罗拉"));
        assertEquals("卡罗拉", CarTests.text(a.getWindow().getDecorView(), R.id.car_model));

        ((EditText) a.findViewById(R.id.device_sn)).setText("SN2001");
        ((EditText) a.findViewById(R.id.device_din)).setText("D2002");
        // SN2001 with D2002 is a mismatched pair, so the server's toast shows and the screen stays
        // open.
        a.findViewById(R.id.bind_submit).performClick();
        await(() -> "设备号与识别码不匹配".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.device_din)).setText("D2001");
        // The matching pair finishes the screen with RESULT_OK.
        a.findViewById(R.id.bind_submit).performClick();
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        CarInfoEntity added = null;
        // Scans the cached list for the new licence; if several matched, the last one would win.
        for (CarInfoEntity c : AppHelper.getInstance().getCarListData().getCarList(AppHelper.getInstance().getUserId())) {
            added = "粤B77777".equals(c.getLisence()) ? c : added;
        }
        assertTrue(added.isBind());
        assertEquals("D2001", added.din);
    }

    @Test
    public void theBindGuideBindsADeviceToTheGivenCarWhoseCardThenOpensItsLocation() throws Exception {
        TestBackend.login("13800000002", "654321");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The guide for car c2 fills the licence and locks it, so only the device fields are
        // entered.
        ActivityNav.car().startBindCarDeviceGuideForResult(host, 4, 4900, car("c2"), null);
        CarControlActivity a = Robolectric.buildActivity(CarControlActivity.class, CarTests.started()).setup().get();
        EditText licence = a.findViewById(R.id.car_license);
        assertEquals("粤B88888", licence.getText().toString());
        assertFalse(licence.isEnabled());
        ((EditText) a.findViewById(R.id.device_sn)).setText("SN2002");
        ((EditText) a.findViewById(R.id.device_din)).setText("D2002");
        a.findViewById(R.id.bind_submit).performClick();
        await(a::isFinishing);
        assertTrue(car("c2").isBind());

        // Once c2 is bound, the home card's function button opens the car's location. The earlier
        // started() drains older starts, so the next call sees only this one.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> CarTests.text(home.getWindow().getDecorView(), R.id.car_license).length() > 0);
        CarTests.started();
        home.findViewById(R.id.func_view).performClick();
        assertEquals(LocationActivity.class.getName(), CarTests.started().getComponent().getClassName());
    }
}
