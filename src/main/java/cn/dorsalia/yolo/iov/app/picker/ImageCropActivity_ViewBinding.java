/*
 * Connects ImageCropActivity to its layout. It finds the crop and overlay views and stores them in
 * the activity, then wires eight clickable views to the activity's handlers. Each clickable view
 * is kept in a field so unbind can remove its listener later, and unbind must run at most once.
 */
package cn.dorsalia.yolo.iov.app.picker;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;

import com.baidu.ocr.ui.crop.CropView;
import com.baidu.ocr.ui.crop.FrameOverlayView;

public class ImageCropActivity_ViewBinding implements Unbinder {

    private ImageCropActivity target;

    private View submitView;
    private View backView;
    private View rotateLeftView;
    private View rotateRightView;
    private View rotateHView;
    private View rotateVView;
    private View cancelView;
    private View titleBackView;

    public ImageCropActivity_ViewBinding(ImageCropActivity target) {
        // When only the activity is given, lookups start at the window's decor view, so
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public ImageCropActivity_ViewBinding(ImageCropActivity target, View source) {
        this.target = target;

        target.cropView = Utils.findRequiredViewAsType(source, R.id.crop_view, "field 'cropView'", CropView.class);
        target.overlayView = Utils.findRequiredViewAsType(source, R.id.overlay_view, "field 'overlayView'", FrameOverlayView.class);

        // The quoted text names the handler in the error that is thrown when the id is missing
        // from the layout.
        submitView = Utils.findRequiredView(source, R.id.id_submit, "method 'crop'");
        // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables
        // it after the previous click, so a fast double tap on submit runs crop only once.
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.crop();
            }
        });
        backView = Utils.findRequiredView(source, R.id.back, "method 'back'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // back is wired to the activity's back(), which reloads the image from the intent
                // path. It does not close the screen.
                target.back();
            }
        });
        rotateLeftView = Utils.findRequiredView(source, R.id.mni_rotate_image_left, "method 'mni_rotate_image_left'");
        rotateLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mni_rotate_image_left();
            }
        });
        rotateRightView = Utils.findRequiredView(source, R.id.mni_rotate_image_right, "method 'mni_rotate_image_right'");
        rotateRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mni_rotate_image_right();
            }
        });
        rotateHView = Utils.findRequiredView(source, R.id.mni_rotate_image_h, "method 'mni_rotate_image_h'");
        rotateHView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mni_rotate_image_h();
            }
        });
        rotateVView = Utils.findRequiredView(source, R.id.mni_rotate_image_v, "method 'mni_rotate_image_v'");
        rotateVView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mni_rotate_image_v();
            }
        });
        // Both cancel and title_back call the same cancel handler, so either one closes the
        // screen.
        cancelView = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
        // Kept in its own field even though it shares a handler, so unbind can clear its listener
        // separately.
        titleBackView = Utils.findRequiredView(source, R.id.title_back, "method 'cancel'");
        titleBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
    }

    @Override
    public void unbind() {
        ImageCropActivity target = this.target;
        // Clearing target first makes a second unbind throw before it touches any view field,
        // which would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cropView = null;
        target.overlayView = null;

        // Removing each listener drops the anonymous listener instances that hold target, so the
        // views no longer reach the activity.
        submitView.setOnClickListener(null);
        submitView = null;
        backView.setOnClickListener(null);
        backView = null;
        rotateLeftView.setOnClickListener(null);
        rotateLeftView = null;
        rotateRightView.setOnClickListener(null);
        rotateRightView = null;
        rotateHView.setOnClickListener(null);
        rotateHView = null;
        rotateVView.setOnClickListener(null);
        rotateVView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        titleBackView.setOnClickListener(null);
        titleBackView = null;
    }
}
