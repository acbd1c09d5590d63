/*
 * A recommendation list built from product cards and post cards, using two containers that take
 * turns on screen. Each setContent call clears the hidden container, fills it with RMainCustomView
 * cards holding two products each and then with one card per post, and finally shows it and hides
 * the other. The previous content stays visible until the new set has been built.
 */
package cn.dorsalia.yolo.iov.app.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.result.recommend.RecommendHopSpot;
import cn.dorsalia.yolo.iov.app.webserver.result.recommend.RecommendProduct;

import java.util.ArrayList;

public class RecommendView extends LinearLayout {
    private final LinearLayout contentView1;
    private final LinearLayout contentView2;

    public RecommendView(Context context) {
        this(context, null);
    }

    public RecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_view, this);
        contentView1 = view.findViewById(R.id.content_view_1);
        contentView2 = view.findViewById(R.id.content_view_2);
    }

    public void setContent(ArrayList<RecommendProduct> products, ArrayList<RecommendHopSpot> hopSpots, int stoneAmount) {
        // Fill the hidden container, then swap it in for the visible one
        LinearLayout contentViewTemp1;
        LinearLayout contentViewTemp2;
        // Whichever container is gone is filled. If contentView1 is not gone, contentView2 is
        // filled instead, and the visibility swap at the end reverses the two roles for the next
        // call.
        if (contentView1.getVisibility() == GONE) {
            contentViewTemp1 = contentView1;
            contentViewTemp2 = contentView2;
        } else {
            contentViewTemp1 = contentView2;
            contentViewTemp2 = contentView1;
        }
        contentViewTemp1.removeAllViews();
        if (products != null && !products.isEmpty()) {
            RMainCustomView leftView = null;
            // An even index creates a new card and fills its left slot, and the next odd index
            // fills the right slot of the same card. For example, 5 products give three cards, and
            // the last card holds only product 4 on the left.
            for (int i = 0; i < products.size(); i++) {
                RecommendProduct product = products.get(i);
                if (i % 2 == 0) {
                    leftView = new RMainCustomView(getContext());
                    leftView.setProduct(product, i, stoneAmount);
                    contentViewTemp1.addView(leftView);
                } else if (leftView != null) {
                    leftView.setProduct(product, i, stoneAmount);
                }
            }
        }
        if (hopSpots != null && !hopSpots.isEmpty()) {
            for (int i = 0; i < hopSpots.size(); i++) {
                RecommendHopSpot hopSpot = hopSpots.get(i);
                RMainCustomView view = new RMainCustomView(getContext());
                // Passing the position and the total lets the card decide whether to show the
                // section title (first post) and the more link (last post).
                view.setHopSpot(hopSpot, i, hopSpots.size());
                contentViewTemp1.addView(view);
            }
        }
        // Showing the new container before hiding the old one completes the swap in a single call,
        // so nothing in between shows an empty list.
        ViewUtils.visible(contentViewTemp1);
        ViewUtils.gone(contentViewTemp2);
    }
}
