/*
 * Binding used by ButterKnife.bind in MainFragment. The constructor looks up each view in the
 * inflated layout, stores it in the fragment's fields and wires the recommend and top_news labels
 * to their handlers; unbind reverses all of this.
 */
package cn.dorsalia.yolo.iov.app.homepage.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  private View view2131297901;
  private View view2131298339;

  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the field or method if the id is missing from
    // the layout.
    target.topTitle = Utils.findRequiredView(source,R.id.top_title,"field 'topTitle'");

    target.leftIcon = Utils.findRequiredView(source, R.id.left_icon, "field 'leftIcon'");
    target.rightIcon = Utils.findRequiredView(source, R.id.right_icon, "field 'rightIcon'");
    target.recommendText = Utils.findRequiredViewAsType(source, R.id.recommend_txt, "field 'recommendText'",
        TextView.class);
    target.topNewsTxt = Utils.findRequiredViewAsType(source, R.id.top_news_txt, "field 'topNewsTxt'",
        TextView.class);

    view = Utils.findRequiredView(source, R.id.recommend, "method 'recommend'");
    view2131297901 = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recommend();
      }
    });
    view = Utils.findRequiredView(source, R.id.top_news, "method 'top_news'");
    view2131298339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.top_news();
      }
    });
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.topTitle = null;
    target.leftIcon = null;
    target.rightIcon = null;
    target.recommendText = null;
    target.topNewsTxt = null;


    // The clickable views are kept in fields only so their listeners can be removed here.
    view2131297901.setOnClickListener(null);
    view2131297901 = null;
    view2131298339.setOnClickListener(null);
    view2131298339 = null;

  }
}
