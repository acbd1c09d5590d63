/*
 * The home feed's shortcut menu: the shortcuts in rows of four, each its picture over its name;
 * a tap opens the shortcut's page in the web screen.
 */
package cn.dorsalia.yolo.iov.app.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.com.zoom.android.imageloader.ImageLoaderHelper;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.webserver.result.recommend.RecommendShortcut;

import java.util.ArrayList;

public class MainMenuPager extends LinearLayout {

    private static final int PER_ROW = 4;

    public MainMenuPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Rebuilds the menu on each call: removeAllViews drops the old rows, then a new row starts at
     * every fourth shortcut. For example, 6 shortcuts give two rows, holding indices 0-3 and 4-5.
     * Every row gets a weight sum of 4, even a last row with fewer items. An empty list leaves the
     * pager empty.
     */
    public void setData(final Activity activity, ArrayList<RecommendShortcut> shortcuts) {
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < shortcuts.size(); i++) {
            // The test is true for i = 0 first, so row is set before any item is added to it.
            if (i % PER_ROW == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(PER_ROW);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final RecommendShortcut shortcut = shortcuts.get(i);
            // Inflated against row but not attached to it, so the item gets LinearLayout params
            // from its layout; row.addView attaches it at the end of the row.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.main_menu_item, row, false);
            ((TextView) item.findViewById(R.id.menu_name)).setText(shortcut.funName);
            ImageLoaderHelper.displayIcon(shortcut.funPicUrl, (ImageView) item.findViewById(R.id.menu_icon));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this loop's final shortcut, so each item opens its own
                    // functionUrl; it also holds the activity for as long as the item exists.
                    ActivityNav.common().startCommonWebView(activity, shortcut.functionUrl, null);
                }
            });
            row.addView(item);
        }
    }
}
