/*
 * Connects a MainLoginActivity to its views: it looks up two ImageViews into the activity's
 * img_qianlun and img_houlun fields, and routes clicks on the login and login_psw views to the
 * activity methods of the same name. All lookups and listeners are set once in the constructor.
 * The binding holds the activity until unbind undoes them.
 */
package cn.dorsalia.yolo.iov.app.login;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;

public class MainLoginActivity_ViewBinding implements Unbinder {
  private MainLoginActivity target;

  private View view2131297434;

  private View view2131297448;

  public MainLoginActivity_ViewBinding(MainLoginActivity target) {
    // Searches the window's decor view, so the layout must already be set when this runs, or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public MainLoginActivity_ViewBinding(final MainLoginActivity target, View source) {
    this.target = target;

    View view;
    target.img_qianlun = Utils.findRequiredViewAsType(source, R.id.img_qianlun, "field 'img_qianlun'", ImageView.class);
    target.img_houlun = Utils.findRequiredViewAsType(source, R.id.img_houlun, "field 'img_houlun'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.login, "method 'login'");
    view2131297434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_psw, "method 'login_psw'");
    view2131297448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login_psw();
      }
    });
  }

  @Override
  public void unbind() {
    MainLoginActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of running the clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_qianlun = null;
    target.img_houlun = null;

    view2131297434.setOnClickListener(null);
    view2131297434 = null;
    view2131297448.setOnClickListener(null);
    view2131297448 = null;
  }
}
