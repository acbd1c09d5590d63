/*
 * A reusable card that shows either a pair of recommended products or one community post. After
 * inflating its layout, it is filled by setProduct or by setHopSpot, and each method shows its own
 * section and hides the other's. setProduct fills the left or right product slot depending on
 * whether the list index is even or odd, so one card is filled by two successive calls. setHopSpot
 * shows the section title only on the first post and the more link only on the last. Clicks open
 * web pages through ActivityNav or post ToMall and ToSheQu events on the global event bus.
 */
package cn.dorsalia.yolo.iov.app.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.com.zoom.android.imageloader.ImageLoaderHelper;
import cn.dorsalia.yolo.iov.app.event.ToMall;
import cn.dorsalia.yolo.iov.app.event.ToSheQu;
import cn.dorsalia.yolo.iov.app.sys.eventbus.EventBusManager;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.util.AmountUtils;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.TimeUtils;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.result.recommend.RecommendHopSpot;
import cn.dorsalia.yolo.iov.app.webserver.result.recommend.RecommendProduct;
import cn.dorsalia.yolo.iov.app.webserver.url.WebViewUrl;
import cn.dorsalia.yolo.iov.app.widget.RadioImageView;

public class RMainCustomView extends LinearLayout {
    /**
     * All child views are looked up once in the constructor and never reassigned, whichever kind
     * of content the card later shows.
     */
    private final View to_mall;
    private final View products;
    private final View pro_1;
    private final RadioImageView pro_1_img;
    private final TextView pro_1_name;
    private final TextView pro_1_money;
    private final TextView pro_1_stone;
    private final TextView pro_1_money_o;
    private final View pro_2;
    private final RadioImageView pro_2_img;
    private final TextView pro_2_name;
    private final TextView pro_2_money;
    private final TextView pro_2_stone;
    private final TextView pro_2_money_o;
    private final View hot_layout;
    private final View hot_view;
    private final TextView hot_title;
    private final TextView hot_content;
    private final View hot_pic;
    private final ImageView hot_pic_1;
    private final ImageView hot_pic_2;
    private final ImageView hot_pic_3;
    private final TextView hot_time;
    private final View hot_line;
    private final View more_hot;
    private final View title_layout;
    private final ImageView title_img;
    private final TextView title;
    private final View content;
    private final TextView stone;

    public RMainCustomView(Context context) {
        this(context, null);
    }

    /**
     * Both shorter constructors chain here, with a null attribute set and a defStyleAttr of 0.
     */
    public RMainCustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RMainCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout; the returned view is this layout, and the lookups below search it.
        View view = LayoutInflater.from(context).inflate(R.layout.main_custom_layout, this);
        title_layout = view.findViewById(R.id.title_layout);
        title_img = view.findViewById(R.id.title_img);
        title = view.findViewById(R.id.title);
        content = view.findViewById(R.id.content);
        stone = view.findViewById(R.id.stone);
        to_mall = view.findViewById(R.id.to_mall);
        products = view.findViewById(R.id.products);
        pro_1 = view.findViewById(R.id.pro_1);
        pro_1_img = view.findViewById(R.id.pro_1_img);
        pro_1_name = view.findViewById(R.id.pro_1_name);
        pro_1_money = view.findViewById(R.id.pro_1_money);
        pro_1_stone = view.findViewById(R.id.pro_1_stone);
        pro_1_money_o = view.findViewById(R.id.pro_1_money_o);
        pro_2 = view.findViewById(R.id.pro_2);
        pro_2_img = view.findViewById(R.id.pro_2_img);
        pro_2_name = view.findViewById(R.id.pro_2_name);
        pro_2_money = view.findViewById(R.id.pro_2_money);
        pro_2_stone = view.findViewById(R.id.pro_2_stone);
        pro_2_money_o = view.findViewById(R.id.pro_2_money_o);
        hot_layout = view.findViewById(R.id.hot_layout);
        hot_view = view.findViewById(R.id.hot_view);
        hot_title = view.findViewById(R.id.hot_title);
        hot_content = view.findViewById(R.id.hot_content);
        hot_pic = view.findViewById(R.id.hot_pic);
        hot_pic_1 = view.findViewById(R.id.hot_pic_1);
        hot_pic_2 = view.findViewById(R.id.hot_pic_2);
        hot_pic_3 = view.findViewById(R.id.hot_pic_3);
        hot_time = view.findViewById(R.id.hot_time);
        hot_line = view.findViewById(R.id.hot_line);
        more_hot = view.findViewById(R.id.more_hot);
        // This is the only listener set at construction, because the more link is the same for
        // every post; setHopSpot controls whether it is visible.
        more_hot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBusManager.global().post(new ToSheQu());
            }
        });
    }

    /**
     * index is the product's position in the caller's list, and weight is shown as the stone text.
     * An even index fills the left slot and an odd index fills the right slot, so products 2 and 3
     * share one card: index 2 fills pro_1 and hides pro_2, then index 3 shows and fills pro_2.
     */
    public void setProduct(final RecommendProduct product, int index, int weight) {
        ViewUtils.visible(content, to_mall, products);
        ViewUtils.gone(hot_layout);
        // Indexes 0 and 1 both belong to the first card. Checking both keeps the title visible
        // after the second call, which would otherwise hide it again.
        if (index == 0 || index == 1) {
            ViewUtils.visible(title_layout);
        } else ViewUtils.gone(title_layout);
        title_img.setImageResource(R.drawable.icon_jingxuan);
        title.setText("驭路精选");
        // A weight of 120, for example, is shown as "120g".
        stone.setText(weight + "g");

        // The right slot is made invisible rather than gone, so it keeps its layout space while a
        // card holds only one product.
        if (index % 2 == 0) {
            ViewUtils.invisible(pro_2);
            ImageLoaderHelper.displayIcon(product.productPic, pro_1_img);
            pro_1_name.setText(product.productName);
            // If a price is present, it is shown with the ¥ sign, plus a "+N星石" label when there
            // is also a star price. If only a star price is present, it becomes the main amount
            // with the label "星石". If neither is present, the label is hidden and the amount text
            // is not set.
            if (MyTextUtils.isNotEmpty(product.price)) {
                pro_1_money.setText("¥" + AmountUtils.changeF2Y(product.price));
                if (MyTextUtils.isNotEmpty(product.starPrice)) {
                    ViewUtils.visible(pro_1_stone);
                    pro_1_stone.setText("+" + product.starPrice + "星石");
                } else ViewUtils.gone(pro_1_stone);
            } else if (MyTextUtils.isNotEmpty(product.starPrice)) {
                ViewUtils.visible(pro_1_stone);
                pro_1_money.setText(product.starPrice);
                pro_1_stone.setText("星石");
            } else ViewUtils.gone(pro_1_stone);
            // The line price is set in every branch, whatever the price and star price are.
            pro_1_money_o.setText("¥" + AmountUtils.changeF2Y(product.linePrice));

            // The listener captures this product's jumpUrl, so a later call for the other slot
            // does not change where this slot leads.
            pro_1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNav.common().startCommonWebView(getContext(), product.jumpUrl, null);
                }
            });
        } else {
            ViewUtils.visible(pro_2);
            ImageLoaderHelper.displayIcon(product.productPic, pro_2_img);
            pro_2_name.setText(product.productName);
            if (MyTextUtils.isNotEmpty(product.price)) {
                pro_2_money.setText("¥" + AmountUtils.changeF2Y(product.price));
                if (MyTextUtils.isNotEmpty(product.starPrice)) {
                    ViewUtils.visible(pro_2_stone);
                    pro_2_stone.setText("+" + product.starPrice + "星石");
                } else ViewUtils.gone(pro_2_stone);
            } else if (MyTextUtils.isNotEmpty(product.starPrice)) {
                ViewUtils.visible(pro_2_stone);
                pro_2_money.setText(product.starPrice);
                pro_2_stone.setText("星石");
            } else ViewUtils.gone(pro_2_stone);
            pro_2_money_o.setText("¥" + AmountUtils.changeF2Y(product.linePrice));

            pro_2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNav.common().startCommonWebView(getContext(), product.jumpUrl, null);
                }
            });
        }
        // The stone and to_mall listeners are the same for every product, and each setProduct call
        // replaces them.
        stone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNav.common().startCommonWebView(getContext(), 3, WebViewUrl.STAR_INDEX, null);
            }
        });
        // setHopSpot clears this listener, so only product cards post ToMall.
        to_mall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.global().post(new ToMall());
            }
        });
    }

    /**
     * index is the post's position and count is the number of posts. With a count of 3, index 0
     * shows the title and index 2 shows the more link; with a count of 1, the one card shows both.
     */
    public void setHopSpot(final RecommendHopSpot hopSpot, int index, int count) {
        // Hides the product parts, which setProduct would have shown on the same instance.
        ViewUtils.gone(content, to_mall, products);
        ViewUtils.visible(hot_layout);
        if (index == 0) {
            ViewUtils.visible(title_layout);
        } else ViewUtils.gone(title_layout);
        if (index == count - 1) {
            ViewUtils.visible(more_hot);
        } else ViewUtils.gone(more_hot);
        title_img.setImageResource(R.drawable.icon_retie);
        title.setText("社区热帖");
        // An empty title or content hides its text view instead of leaving a blank line.
        if (MyTextUtils.isNotEmpty(hopSpot.title)) {
            hot_title.setText(hopSpot.title);
            ViewUtils.visible(hot_title);
        } else ViewUtils.gone(hot_title);
        if (MyTextUtils.isNotEmpty(hopSpot.content)) {
            hot_content.setText(hopSpot.content);
            ViewUtils.visible(hot_content);
        } else ViewUtils.gone(hot_content);
        // At most three pictures are shown and any extra URLs are ignored. Unused slots are made
        // invisible so the filled ones keep their positions. With 2 pictures, slots 1 and 2 load
        // and slot 3 stays invisible; with none, the whole picture row is gone.
        if (hopSpot.pics != null && hopSpot.pics.length > 0) {
            ViewUtils.visible(hot_pic);

            ImageLoaderHelper.displayIcon(hopSpot.pics[0], hot_pic_1);
            if (hopSpot.pics.length > 1) {
                ViewUtils.visible(hot_pic_2);
                ImageLoaderHelper.displayIcon(hopSpot.pics[1], hot_pic_2);
                if (hopSpot.pics.length > 2) {
                    ViewUtils.visible(hot_pic_3);
                    ImageLoaderHelper.displayIcon(hopSpot.pics[2], hot_pic_3);
                } else ViewUtils.invisible(hot_pic_3);
            } else ViewUtils.invisible(hot_pic_2, hot_pic_3);
        } else ViewUtils.gone(hot_pic);
        // showTime is formatted by TimeUtils.getDate with the given date-time pattern.
        hot_time.setText(TimeUtils.getDate(hopSpot.showTime, "yyyy-MM-dd HH:mm:ss"));

        hot_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNav.common().startCommonWebView(getContext(), hopSpot.jumpUrl, null);
            }
        });

        // to_mall is hidden for posts, and clearing its listener means a card first filled by
        // setProduct no longer posts ToMall.
        to_mall.setOnClickListener(null);
    }
}
