/*
 * The loading, empty and failure states of a screen's data area: a tip view laid over the main
 * layout takes the data view's place until showSuccessState(). Fail code "1001" is the empty state
 * ("暂无数据"), any other code a failed load; a failed load, and with retryOnEmpty an empty one,
 * can be tapped to load again through the callback.
 */
package cn.dorsalia.yolo.iov.app.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorsalia.yolo.R;

public class ViewTipModule {

    public interface Callback {
        void getData();
    }

    private final View mData;
    private final View mTip;
    private final View mLoading;
    private final TextView mText;
    private final boolean mRetryOnEmpty;
    private final Callback mCallback;

    public ViewTipModule(Activity activity, ViewGroup main, View data, Callback callback) {
        this(activity, main, data, false, callback);
    }

    public ViewTipModule(Activity activity, ViewGroup main, View data, boolean retryOnEmpty, Callback callback) {
        mData = data;
        mRetryOnEmpty = retryOnEmpty;
        mCallback = callback;
        mTip = LayoutInflater.from(activity).inflate(R.layout.view_tip, main, false);
        mLoading = mTip.findViewById(R.id.tip_loading);
        mText = mTip.findViewById(R.id.tip_text);
        main.addView(mTip);
        mTip.setVisibility(View.GONE);
    }

    public void showLodingState() {
        ViewUtils.gone(mData, mText);
        ViewUtils.visible(mTip, mLoading);
        mTip.setOnClickListener(null);
    }

    public void showSuccessState() {
        ViewUtils.gone(mTip);
        ViewUtils.visible(mData);
    }

    public void showNoDataState() {
        showFailState("1001");
    }

    public void showFailState(String code) {
        boolean empty = "1001".equals(code);
        ViewUtils.gone(mData, mLoading);
        ViewUtils.visible(mTip, mText);
        mText.setText(empty ? R.string.tip_no_data : R.string.tip_load_failed);
        if (!empty || mRetryOnEmpty) {
            mTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLodingState();
                    mCallback.getData();
                }
            });
        } else {
            mTip.setOnClickListener(null);
        }
    }
}
