/*
 * Connects the view fields of PublishArticleActivity to the views in its layout, and routes clicks
 * on the commit and add-location views to the activity's methods. The one-argument constructor
 * searches from the window's decor view. unbind clears the target's view fields and removes both
 * click listeners; a second call throws IllegalStateException.
 */
package cn.dorsalia.yolo.iov.app.shequ;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.widget.FlowPicChooseLayout;

public class PublishArticleActivity_ViewBinding implements Unbinder {
    private PublishArticleActivity target;

    /**
     * Views kept so that unbind can detach the listeners set on them.
     */
    private View view2131296786;
    private View view2131296407;

    public PublishArticleActivity_ViewBinding(PublishArticleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PublishArticleActivity_ViewBinding(final PublishArticleActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails at bind time if the id is missing from the layout or the view
        // has a different type.
        target.mEditTextTitle = Utils.findRequiredViewAsType(source, R.id.edit_text_title, "field 'mEditTextTitle'", EditText.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditText'", EditText.class);
        target.editNum = Utils.findRequiredViewAsType(source, R.id.edit_num, "field 'editNum'", TextView.class);
        target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
        target.mPicFl = Utils.findRequiredViewAsType(source, R.id.fl_pic, "field 'mPicFl'", FlowPicChooseLayout.class);
        // The commit view is looked up once and serves both as the field and as the click source.
        view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'commit'");
        target.commit = Utils.castView(view, R.id.commit, "field 'commit'", Button.class);
        view2131296786 = view;
        // The debounced listener ignores rapid repeat taps before forwarding to the activity's
        // commit.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.commit();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_location, "method 'add_location'");
        view2131296407 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.add_location();
            }
        });
    }

    @Override
    public void unbind() {
        PublishArticleActivity target = this.target;
        // The target reference doubles as the bound flag, so clearing it marks the binding as
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditTextTitle = null;
        target.mEditText = null;
        target.editNum = null;
        target.location = null;
        target.mPicFl = null;
        target.commit = null;

        // Removing the listeners stops the views from calling back into the activity after
        // unbinding.
        view2131296786.setOnClickListener(null);
        view2131296786 = null;
        view2131296407.setOnClickListener(null);
        view2131296407 = null;
    }
}
