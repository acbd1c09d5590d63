/*
 * Home tab that switches between a recommend child fragment and a top-news child fragment inside
 * R.id.child_content. Views are bound in onCreateView; onViewCreated then pushes the title below
 * the status bar and shows the recommend fragment. Tapping a tab label restyles both labels and
 * hides the current child while showing, or first adding, the other. All switching depends on
 * nowFragment as its state.
 */
package cn.dorsalia.yolo.iov.app.homepage.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseFragment;
import cn.dorsalia.yolo.iov.app.statistics.EventStatisticsUtils;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;

import java.util.ArrayList;

public class MainFragment extends BaseFragment {

    @BindView(R.id.top_title)
   View topTitle;

    private RecommendFragment mRecommendFragment;
    private TopNewsFragment mTopNewsFragment;
    private Fragment nowFragment;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @BindView(R.id.left_icon)
    View leftIcon;
    @BindView(R.id.right_icon)
    View rightIcon;
    @BindView(R.id.recommend_txt)
    TextView recommendText;
    @BindView(R.id.top_news_txt)
    TextView topNewsTxt;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    public MainFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //状态栏占位
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) topTitle.getLayoutParams();
        params.topMargin= ViewUtils.getStatusBarHeight(mActivity)+ ViewUtils.dip2px(15);
        initFragment();
    }

    private void initFragment() {
        mRecommendFragment = RecommendFragment.newInstance();
        mTopNewsFragment = TopNewsFragment.newInstance();

        fragmentList.add(mRecommendFragment);
        fragmentList.add(mTopNewsFragment);

        // Only the recommend fragment is attached here; top news is added on the first switch to
        // it.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.child_content, mRecommendFragment);
        ft.commit();
        nowFragment = mRecommendFragment;
    }

    /**
     * Hiding rather than replacing keeps both children and their state alive, so switching back
     * shows the earlier instance instead of rebuilding it.
     */
    private void changeFragment(Fragment from, Fragment to) {

        // The target becomes current before the transaction commits.
        if (nowFragment != to) {
            nowFragment = to;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (!to.isAdded()) {
            ft.hide(from).add(R.id.child_content, to).commit();
        } else {
            ft.hide(from).show(to).commit();
        }
    }

    @OnClick(R.id.recommend)
    void recommend() {
        // Tapping the tab already shown does nothing. Otherwise the chosen label becomes 25dp bold
        // black, the other becomes 15dp plain gray, and the side icon follows the selection.
        if(nowFragment != mRecommendFragment){
            ViewUtils.visible(leftIcon);
            ViewUtils.gone(rightIcon);
            recommendText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,25);
            recommendText.setTypeface(Typeface.DEFAULT_BOLD);
            recommendText.setTextColor(getResources().getColor(R.color.base_black));

            topNewsTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            topNewsTxt.setTypeface(Typeface.DEFAULT);
            topNewsTxt.setTextColor(getResources().getColor(R.color.base_gray));

            changeFragment(nowFragment, mRecommendFragment);
        }
    }
    @OnClick(R.id.top_news)
    void top_news() {
        if(nowFragment != mTopNewsFragment) {
            // Only switching to top news records a statistics event.
            EventStatisticsUtils.onEvent(32);
            ViewUtils.gone(leftIcon);
            ViewUtils.visible(rightIcon);
            topNewsTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,25);
            topNewsTxt.setTypeface(Typeface.DEFAULT_BOLD);
            topNewsTxt.setTextColor(getResources().getColor(R.color.base_black));

            recommendText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            recommendText.setTypeface(Typeface.DEFAULT);
            recommendText.setTextColor(getResources().getColor(R.color.base_gray));
            changeFragment(nowFragment, mTopNewsFragment);
        }
    }


    /**
     * Refreshes the recommend fragment even when top news is on screen. It needs onViewCreated to
     * have run first, since mRecommendFragment is set in initFragment.
     */
    public void click() {
            mRecommendFragment.refresh();
    }
}
