/*
 * Stand-in for the PickerView library: collects the options of a TimePickerView and builds it.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

public class TimePickerBuilder {
    private final Context mContext;
    private final OnTimeSelectListener mSelectListener;
    private OnTimeSelectChangeListener mChangeListener;
    private View.OnClickListener mCancelListener;
    private String mTitle = "";
    private Integer mDividerColor;
    private float mLineSpacingMultiplier = 1.6f;
    /** Wheels shown: year, month, day, hour, minute, second. */
    private boolean[] mType = {true, true, true, false, false, false};
    private boolean mIsDialog;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        mContext = context;
        mSelectListener = listener;
    }

    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener listener) {
        mChangeListener = listener;
        return this;
    }

    public TimePickerBuilder setTitleText(String title) {
        mTitle = title;
        return this;
    }

    /** Colour of the lines around the selected row. */
    public TimePickerBuilder setDividerColor(int color) {
        mDividerColor = color;
        return this;
    }

    /** Gap between wheel rows as a multiple of the text height. */
    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        mLineSpacingMultiplier = multiplier;
        return this;
    }

    /**
     * @param type six flags: show the year, month, day, hour, minute and second wheels
     */
    public TimePickerBuilder setType(boolean[] type) {
        if (type == null || type.length != 6) {
            throw new IllegalArgumentException("type must hold 6 flags");
        }
        mType = type.clone();
        return this;
    }

    /** true: show in a Dialog; false: show over the activity's content. */
    public TimePickerBuilder isDialog(boolean isDialog) {
        mIsDialog = isDialog;
        return this;
    }

    public TimePickerBuilder addOnCancelClickListener(View.OnClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(mContext, mTitle, mType, mDividerColor, mLineSpacingMultiplier,
                mIsDialog, mSelectListener, mChangeListener, mCancelListener);
    }
}
