/*
 * View helpers: visibility, sizes and the soft keyboard.
 */
package cn.dorsalia.yolo.iov.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Sets the visibility of any number of views, converts dp to pixels, reads screen and status bar
 * sizes, and hides the soft keyboard; every method is static and keeps no state.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void visible(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void invisible(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    public static void gone(View... views) {
        setVisibility(View.GONE, views);
    }

    /**
     * Null entries are skipped, so callers may pass views that are not in their layout.
     */
    private static void setVisibility(int visibility, View... views) {
        for (View v : views) {
            if (v != null) {
                v.setVisibility(visibility);
            }
        }
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel: 5dp at density 2.75 is 13.75, plus
     * 0.5 gives 14.25, so the result is 14 rather than 13.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * As dip2px(Context, float), at the system's display density (needs no Context, so it works at
     * class load).
     */
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and 24dp is used
        // instead.
        return id > 0 ? res.getDimensionPixelSize(id) : dip2px(context, 24);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Nothing happens when no view has focus, because the keyboard is closed through the focused
     * view's window token.
     */
    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
