/*
 * Wires this screen's views and clicks by resource id. The constructor looks up each required view
 * into the activity's fields and gives the crop, confirm and back views debounced click listeners
 * that call edit_pic, next and back. unbind clears those fields and listeners.
 */
package cn.dorsalia.yolo.iov.app.picker;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;

public class LookPicVideoActivity_ViewBinding implements Unbinder {
  private LookPicVideoActivity target;

  private View editPicView;
  private View nextView;
  private View backView;

  /**
   * Binds against the window's decor view, so this must run after setContentView has inflated the
   * layout.
   */
  public LookPicVideoActivity_ViewBinding(LookPicVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup requires its id to exist in the layout, and the description string names the field
   * or method it was meant for.
   */
  public LookPicVideoActivity_ViewBinding(final LookPicVideoActivity target, View source) {
    this.target = target;

    View view;
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImageView'", ImageView.class);
    target.mVideoViewLayout = Utils.findRequiredView(source, R.id.video_view_layout, "field 'mVideoViewLayout'");
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoView.class);
    target.edit_layout = Utils.findRequiredView(source, R.id.edit_layout, "field 'edit_layout'");
    target.videoBar = Utils.findRequiredView(source, R.id.video_bar_bottom, "field 'videoBar'");
    view = Utils.findRequiredView(source, R.id.edit_pic, "method 'edit_pic'");
    editPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit_pic();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'next'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    LookPicVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind hits the check above and throws instead of
    // clearing the bindings twice.
    this.target = null;

    target.mImageView = null;
    target.mVideoViewLayout = null;
    target.mVideoView = null;
    target.edit_layout = null;
    target.videoBar = null;

    editPicView.setOnClickListener(null);
    editPicView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
