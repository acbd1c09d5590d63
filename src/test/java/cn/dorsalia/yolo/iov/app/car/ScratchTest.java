package cn.dorsalia.yolo.iov.app.car;

import static cn.dorsalia.yolo.iov.app.TestBackend.advance;
import static cn.dorsalia.yolo.iov.app.TestBackend.await;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.TestBackend;
import cn.dorsalia.yolo.iov.app.activity.DayTraceReportActivity;
import cn.dorsalia.yolo.iov.app.activity.DriverCoreActivity;
import cn.dorsalia.yolo.iov.app.car.travel.TravelDetailActivity;
import cn.dorsalia.yolo.iov.app.car.travel.TravelListActivity;
import cn.dorsalia.yolo.iov.app.car.travel.UseCarDiaryActivity;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.webserver.result.three.message.MessageListEntity;
import cn.dorsalia.yolo.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void show(Class<? extends Activity> c, Intent i) throws Exception {
        Activity a = Robolectric.buildActivity(c, i).setup().get();
        advance(6000);
        System.out.println("=== " + c.getSimpleName() + " finishing=" + a.isFinishing() + " toast=" + ShadowToast.getTextOfLatestToast());
        System.out.println(CarTests.texts(a.getWindow().getDecorView()));
    }

    @Test
    public void screens() throws Exception {
        CarTests.login("13800000001", "123456");
        Intent i = new Intent().putExtra(IntentExtra.CAR_ID, "c1");
        show(TravelListActivity.class, i);
        show(UseCarDiaryActivity.class, i);
        show(DriverCoreActivity.class, i);
        show(MyCarTypeActivity.class, i);
        MessageListEntity e = new MessageListEntity();
        e.msgType = 5; e.msgTime = System.currentTimeMillis() - 86400000L;
        show(DayTraceReportActivity.class, new Intent().putExtra(IntentExtra.MESSAGE_LIST_ENTITY, e));
        long now = System.currentTimeMillis();
        Intent d = new Intent().putExtra(IntentExtra.CAR_ID, "c1").putExtra(IntentExtra.DID, "D1001");
        show(CarBrandActivity.class, i);
        show(CarControlActivity.class, new Intent());
    }
}
