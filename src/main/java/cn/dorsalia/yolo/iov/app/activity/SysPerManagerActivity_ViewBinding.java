/*
 * Connects SysPerManagerActivity to its layout. It assigns the three row fields and attaches a
 * click listener to each row that calls toAppInfo. The row views are also kept in this binder's
 * own fields, so unbind can detach the listeners after clearing the activity's fields. The
 * one-argument constructor uses the activity window's decor view as the root of the search, so it
 * must be called after setContentView.
 */
package cn.dorsalia.yolo.iov.app.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.widget.FullListHorizontalButton;

public class SysPerManagerActivity_ViewBinding implements Unbinder {
  private SysPerManagerActivity target;

  /**
   * Kept only so that unbind can remove the camera row's listener; the same holds for the two view
   * fields below.
   */
  private View viewCamera;

  private View viewPhoto;

  private View viewLocation;

  public SysPerManagerActivity_ViewBinding(SysPerManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SysPerManagerActivity_ViewBinding(final SysPerManagerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_camera, "field 'btn_camera' and method 'toAppInfo'");
    // Utils.castView fails, quoting the field description, if the found view is not a
    // FullListHorizontalButton.
    target.btn_camera = Utils.castView(view, R.id.btn_camera, "field 'btn_camera'", FullListHorizontalButton.class);
    viewCamera = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive right after one has been
    // handled, so a double tap opens the settings page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAppInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_photo, "field 'btn_photo' and method 'toAppInfo'");
    target.btn_photo = Utils.castView(view, R.id.btn_photo, "field 'btn_photo'", FullListHorizontalButton.class);
    viewPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAppInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btn_location' and method 'toAppInfo'");
    target.btn_location = Utils.castView(view, R.id.btn_location, "field 'btn_location'", FullListHorizontalButton.class);
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAppInfo();
      }
    });
  }

  @Override
  public void unbind() {
    SysPerManagerActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_camera = null;
    target.btn_photo = null;
    target.btn_location = null;

    // Listeners are removed after the fields are nulled; this stops the rows from calling the
    // activity again once the binder has been cleared.
    viewCamera.setOnClickListener(null);
    viewCamera = null;
    viewPhoto.setOnClickListener(null);
    viewPhoto = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;
  }
}
