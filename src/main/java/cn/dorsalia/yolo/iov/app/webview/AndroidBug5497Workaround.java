/*
 * Resizes an activity's content view to the visible window height so on-screen content is not
 * hidden behind the soft keyboard. The constructor takes the first child of the activity's content
 * frame and registers a global-layout listener. On each layout pass the listener compares the
 * visible-frame height with the last value seen and, if it changed, rewrites the child's layout
 * height and requests a new layout. The only state kept between passes is the previous usable
 * height and the child's cached layout params.
 */
package cn.dorsalia.yolo.iov.app.webview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass with a non-zero visible height always runs the resize
     * branch.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private ViewTreeObserver.OnGlobalLayoutListener mListener;

    public static AndroidBug5497Workaround assistActivity(Activity activity) {
        return new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        // The activity's content view must already be set before this runs, or there is no child
        // at index 0 to read.
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        // The cached params object is mutated in place on later passes, so it must be a
        // FrameLayout.LayoutParams.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyBoard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyBoard - usableHeightNow;
            // A quarter-height threshold separates a keyboard from small insets. With a root
            // height of 2000 and a visible height of 1200 the difference is 800 > 500, so the
            // height becomes 1200; with 1900 visible the difference of 100 restores 2000.
            if (heightDifference > (usableHeightSansKeyBoard / 4)) {
                frameLayoutParams.height = usableHeightSansKeyBoard - heightDifference;
            } else {
                frameLayoutParams.height = usableHeightSansKeyBoard;
            }
            mChildOfContent.requestLayout();
            // Storing the measured height stops the requestLayout it triggers from resizing again
            // on the next pass.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    public void unAssistActivity(){
        mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(mListener);
    }
}
