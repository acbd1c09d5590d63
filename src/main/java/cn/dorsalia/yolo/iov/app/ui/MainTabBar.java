/*
 * The home screen's tab bar: a row of MainTab children of which one is checked.
 */
package cn.dorsalia.yolo.iov.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MainTabBar extends LinearLayout {

    public MainTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The position of a direct child, or -1 for any other view.
     */
    public int getIndexOfChild(View view) {
        return indexOfChild(view);
    }

    /**
     * Checks the tab at index (the others are unchecked).
     */
    public void setCurrentTabBar(int index) {
        ((MainTab) getChildAt(index)).setChecked(true);
    }

    void uncheckOthers(MainTab checked) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != checked) {
                ((MainTab) getChildAt(i)).setChecked(false);
            }
        }
    }
}
