/*
 * The home screen's first tab: the recommend and top-news feed of MainFragment, refreshed each
 * time the tab is shown again.
 */
package cn.dorsalia.yolo.iov.app.homepage.fragment;

public class NewYiBiaoFragment extends MainFragment {

    public static NewYiBiaoFragment newInstance() {
        return new NewYiBiaoFragment();
    }

    public void onVisible() {
        click();
    }
}
