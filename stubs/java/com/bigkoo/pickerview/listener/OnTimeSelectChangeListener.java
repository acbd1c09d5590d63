/*
 * Stand-in for the PickerView library: told the date-time each time a wheel of a TimePickerView
 * changes, before it is confirmed.
 */
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
