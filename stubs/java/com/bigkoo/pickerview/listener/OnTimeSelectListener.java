/*
 * Stand-in for the PickerView library: receives the date-time confirmed in a TimePickerView.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /**
     * @param v the view passed to TimePickerView.show(View), or null
     */
    void onTimeSelect(Date date, View v);
}
