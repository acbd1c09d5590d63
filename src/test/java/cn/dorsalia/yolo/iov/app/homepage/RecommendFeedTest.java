/*
 * Tests the home feed tab (NewYiBiaoFragment inside HomeActivity) against the backend. open() logs
 * u1 in and fetches the car list, builds home, and picks out the tab and its child feed view. It
 * then waits for the plate to fill and drains the screens started so far, so that each next()
 * later sees only the start a tap caused. Tests change car records in server.state and call
 * refresh(), which asks the tab to reload through onVisible. Every check then reads the feed's
 * views or the Intents that taps start, through next() and webUrl().
 */
package cn.dorsalia.yolo.iov.app.homepage;

import static cn.dorsalia.yolo.iov.app.TestBackend.advance;
import static cn.dorsalia.yolo.iov.app.TestBackend.await;
import static cn.dorsalia.yolo.iov.app.homepage.HomeTests.login;
import static cn.dorsalia.yolo.iov.app.homepage.HomeTests.next;
import static cn.dorsalia.yolo.iov.app.homepage.HomeTests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.TestBackend;
import cn.dorsalia.yolo.iov.app.greencq.GreenCQActivity;
import cn.dorsalia.yolo.iov.app.homepage.fragment.NewYiBiaoFragment;
import cn.dorsalia.yolo.iov.app.homepage.fragment.TopNewsFragment;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.webserver.url.WebViewUrl;
import cn.dorsalia.yolo.iov.app.webview.CommonWebActivity;
import cn.dorsalia.yolo.stub.StubServer;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecommendFeedTest {

    /**
     * A fresh backend is started for each test, and its state is edited to shape the feed's data.
     */
    private StubServer server;
    private HomeActivity home;
    private NewYiBiaoFragment feedTab;
    private View feed;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Home for u1 with the feed loaded. */
    private void open() throws Exception {
        login(server, "u1");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The loop leaves feedTab as the last fragment listed; the cast throws if that one is not
        // the feed tab.
        for (Fragment f : home.getFragmentManager().getFragments()) {
            feedTab = (NewYiBiaoFragment) f;
        }
        // The feed itself is the view of the child fragment held in child_content, not the tab's
        // own view.
        feed = feedTab.getChildFragmentManager().findFragmentById(R.id.child_content).getView();
        // Waits until the plate text is filled, which shows the car card has been bound.
        await(() -> text(R.id.car_license).length() > 0);
        // Drains whatever was started during setup, so the first next() in a test reads only its
        // own tap.
        started();
    }

    private String text(int id) {
        return ((TextView) feed.findViewById(id)).getText().toString();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void refresh() throws Exception {
        // onVisible is called as when the tab comes back into view, then the clock is advanced
        // 1000 ms so the reloaded card can be read.
        feedTab.onVisible();
        advance(1000);
    }

    /** A tap; ButterKnife takes the next tap only once the looper has run. */
    private static void tap(View view) throws Exception {
        view.performClick();
        advance(100);
    }

    private String webUrl() {
        Intent web = next();
        // next() asserts that exactly one screen started; it must be the web screen, and its URL
        // extra is returned.
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        return IntentExtra.getUrl(web);
    }

    @Test
    public void theFeedShowsTheCarShortcutsBannersProductsAndHotPosts() throws Exception {
        open();
        assertEquals("粤B12345", text(R.id.car_license));
        assertEquals("大众 | 12000公里", text(R.id.car_type_and_mile));
        assertEquals("车辆行驶中", text(R.id.car_location));
        assertEquals(View.GONE, feed.findViewById(R.id.service_end).getVisibility());
        assertEquals(View.VISIBLE, feed.findViewById(R.id.lv_cq).getVisibility());

        ViewGroup menu = (ViewGroup) ((ViewGroup) feed.findViewById(R.id.main_menu_pager)).getChildAt(0);
        // The first page of the shortcut pager holds four entries, and the first is the driving
        // log.
        assertEquals(4, menu.getChildCount());
        assertEquals("用车日志", text(menu.getChildAt(0), R.id.menu_name));

        // two banners: four pages with a copy at each end, a dot each
        ViewPager pager = feed.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, ((LinearLayout) feed.findViewById(R.id.viewpager_b)).getChildCount());

        View products = ((ViewGroup) feed.findViewById(R.id.content_view_1)).getChildAt(0);
        assertEquals("行车记录仪", text(products, R.id.pro_1_name));
        assertEquals("¥399.00", text(products, R.id.pro_1_money));
        assertEquals("+200星石", text(products, R.id.pro_1_stone));
        assertEquals("¥499.00", text(products, R.id.pro_1_money_o));
        assertEquals("260g", text(products, R.id.stone));
        // Only one product fills the row; the second slot is INVISIBLE, so it keeps its space in
        // the layout.
        assertEquals(View.INVISIBLE, products.findViewById(R.id.pro_2).getVisibility());
        View post = ((ViewGroup) feed.findViewById(R.id.content_view_1)).getChildAt(1);
        assertEquals("夏季用车小贴士", text(post, R.id.hot_title));
        assertEquals(View.VISIBLE, post.findViewById(R.id.more_hot).getVisibility());
        assertEquals(View.GONE, post.findViewById(R.id.hot_pic).getVisibility());
    }

    @Test
    public void eachTapOfTheFeedGoesWhereItSays() throws Exception {
        open();
        // Web pages are served from the backend's base URL under h5/, so each expected URL is
        // built from it.
        String h5 = server.getBaseUrl() + "h5/";
        tap(feed.findViewById(R.id.func_view));
        assertEquals("cn.dorsalia.yolo.iov.app.homepage.LocationActivity", next().getComponent().getClassName());
        tap(feed.findViewById(R.id.car_sir));
        assertEquals("cn.dorsalia.yolo.iov.app.carsir.CarSirActivity", next().getComponent().getClassName());
        tap(feed.findViewById(R.id.lv_cq));
        assertEquals(GreenCQActivity.class.getName(), next().getComponent().getClassName());

        ViewGroup menu = (ViewGroup) ((ViewGroup) feed.findViewById(R.id.main_menu_pager)).getChildAt(0);
        tap(menu.getChildAt(0));
        assertEquals(h5 + "carjournal/index.html", webUrl());

        ViewGroup list = feed.findViewById(R.id.content_view_1);
        tap(list.getChildAt(0).findViewById(R.id.pro_1));
        assertEquals(h5 + "star/dvcPayOrder.html", webUrl());
        tap(list.getChildAt(0).findViewById(R.id.stone));
        Intent stars = next();
        assertEquals(WebViewUrl.STAR_INDEX, IntentExtra.getUrl(stars));
        assertEquals(3, IntentExtra.getType(stars));
        tap(list.getChildAt(1).findViewById(R.id.hot_view));
        assertEquals(h5 + "module/raiders.html", webUrl());

        // a banner opens in the web screen, or (source 2) in an outside app
        ViewPager pager = feed.findViewById(R.id.view_pager);
        ((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
        // Page 1 is the first real banner, since page 0 is the copy of the last one, and it opens
        // in the web screen.
        assertEquals(h5 + "rights/index.html", webUrl());
        ((View) pager.getAdapter().instantiateItem(pager, 2)).performClick();
        // Source 2 starts a chooser from home; the VIEW Intent it wraps carries the invite page as
        // its data.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(h5 + "invite/invite.html", view.getDataString());
    }

    @Test
    public void theCarCardFollowsTheCarsStateAndService() throws Exception {
        open();
        JsonObject car = server.state.find("cars", "carId", "c1");
        car.addProperty("acc", 0);
        // acc 0 turns the card from moving to another state, and zero service days shows the
        // expired badge.
        car.addProperty("dvcServiceDays", 0);
        refresh();
        assertTrue(text(R.id.car_location).length() > 0);
        assertNotEquals("车辆行驶中", text(R.id.car_location));
        assertEquals(View.VISIBLE, feed.findViewById(R.id.service_end).getVisibility());
        tap(feed.findViewById(R.id.func_view));
        // With the service expired, the card opens the membership page instead of the location
        // screen.
        assertEquals(WebViewUrl.HUI_YUAN, webUrl());

        car.addProperty("acc", 4);
        refresh();
        // acc 4 gives the device-removed text on the card.
        assertEquals("无法获取车辆位置（设备已拔出）", text(R.id.car_location));

        car.addProperty("userId", "u9");
        // Giving both c1 and c3 to u9 leaves u1 with no car, since the test takes these two as
        // u1's cars; the card then switches to the no-car view.
        server.state.find("cars", "carId", "c3").addProperty("userId", "u9");
        refresh();
        assertEquals(View.VISIBLE, feed.findViewById(R.id.no_car).getVisibility());
        assertEquals(View.GONE, feed.findViewById(R.id.has_car).getVisibility());
        tap(feed.findViewById(R.id.func_view));
        // With no car, the card opens car management.
        assertEquals("cn.dorsalia.yolo.iov.app.car.CarControlActivity", next().getComponent().getClassName());
    }

    @Test
    public void theExpiredServiceBadgeHasRoomOnTheCard() throws Exception {
        open();
        server.state.find("cars", "carId", "c1").addProperty("dvcServiceDays", 0);
        refresh();
        // A height above zero shows the badge was laid out with room, not merely made VISIBLE.
        assertTrue(feed.findViewById(R.id.service_end).getHeight() > 0);
    }

    @Test
    public void topNewsSwitchesInItsPageAndBack() throws Exception {
        open();
        View main = feedTab.getView();
        tap(main.findViewById(R.id.top_news));
        advance(100);
        // The second child fragment of the tab is the news page, which the tap added, and its web
        // view loads TOP_NEWS.
        TopNewsFragment news = (TopNewsFragment) feedTab.getChildFragmentManager().getFragments().get(1);
        assertEquals(WebViewUrl.TOP_NEWS, shadowOf(news.mWebView).getLastLoadedUrl());
        // The feed stays attached but its fragment is hidden, and the header icons swap sides.
        assertTrue(feed.getParent() != null && !isShown(feedTab, 0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.right_icon).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.left_icon).getVisibility());

        tap(main.findViewById(R.id.recommend));
        advance(100);
        assertTrue(isShown(feedTab, 0));
        // Going back to the recommended page shows the feed again and hides the news fragment
        // rather than removing it.
        assertTrue(news.isHidden());
    }

    private static boolean isShown(NewYiBiaoFragment tab, int child) {
        // Index 0 is the feed fragment and index 1 the news fragment, in the order they were
        // added.
        return !tab.getChildFragmentManager().getFragments().get(child).isHidden();
    }

    @Test
    public void theBannersPlayOnByThemselvesAndLoopForwards() throws Exception {
        open();
        ViewPager pager = feed.findViewById(R.id.view_pager);
        // the timer steps every 5 s: through the copy of the first page after the last, back to the
        // first page itself, never back to the copy before the first
        List<Integer> pages = new ArrayList<>();
        // The loop stops after 12 s or once page 3 has been seen and the pager is back on 1,
        // whichever comes first.
        long end = System.currentTimeMillis() + 12000;
        while (System.currentTimeMillis() < end && !(pages.contains(3) && pager.getCurrentItem() == 1)) {
            advance(100);
            // computeScroll is called each round so the pager's smooth scroll completes and
            // getCurrentItem reflects the step.
            pager.computeScroll();
            // A page is recorded only when it differs from the last one recorded, so pages holds
            // the order of distinct steps.
            if (pages.isEmpty() || pages.get(pages.size() - 1) != pager.getCurrentItem()) {
                pages.add(pager.getCurrentItem());
            }
        }
        // The last three steps must be 2, 3 and then 1: page 3 (the copy) is followed by a jump to
        // the real first page.
        assertEquals(Arrays.asList(2, 3, 1), pages.subList(pages.size() - 3, pages.size()));
        assertFalse(pages.contains(0));
    }
}
