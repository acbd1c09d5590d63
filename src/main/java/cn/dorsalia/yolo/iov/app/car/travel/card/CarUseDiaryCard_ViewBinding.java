/*
 * Binds the diary card's seventeen view fields by id and attaches a click listener to the calendar
 * icon that calls the card's data(). Plain View fields use findRequiredView and typed fields use
 * findRequiredViewAsType; either one throws, naming the field, when the layout lacks the id or the
 * view has the wrong type. unbind clears every field, detaches the click listener and drops the
 * target, so the card cannot be used afterwards; a second unbind throws.
 */
package cn.dorsalia.yolo.iov.app.car.travel.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;

public class CarUseDiaryCard_ViewBinding implements Unbinder {
  private CarUseDiaryCard target;

  /**
   * Kept only so that unbind can remove the listener; the icon has no field on the card.
   */
  private View dataIconView;

  public CarUseDiaryCard_ViewBinding(CarUseDiaryCard target) {
    this(target, target);
  }

  /**
   * target is final so that the anonymous listener can call it.
   */
  public CarUseDiaryCard_ViewBinding(final CarUseDiaryCard target, View source) {
    this.target = target;

    target.currentDay = Utils.findRequiredViewAsType(source, R.id.current_day, "field 'currentDay'", TextView.class);
    target.currentWeek = Utils.findRequiredViewAsType(source, R.id.current_week, "field 'currentWeek'", TextView.class);
    target.tranceList = Utils.findRequiredView(source, R.id.trance_list, "field 'tranceList'");
    target.noTranceList = Utils.findRequiredView(source, R.id.no_trance_list, "field 'noTranceList'");
    target.mCarDiaryPriceCard = Utils.findRequiredViewAsType(source, R.id.car_diary_price, "field 'mCarDiaryPriceCard'", CarDiaryPriceCard.class);
    target.mCarDiaryPointCard = Utils.findRequiredViewAsType(source, R.id.car_diary_point, "field 'mCarDiaryPointCard'", CarDiaryPointCard.class);
    target.mTraceList = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mTraceList'", RecyclerView.class);
    target.noCarInfoLayout = Utils.findRequiredView(source, R.id.on_car_info_layout, "field 'noCarInfoLayout'");
    target.noCarInfoTip = Utils.findRequiredViewAsType(source, R.id.on_car_info_tip, "field 'noCarInfoTip'", TextView.class);
    target.yesNoCarInfoLayout = Utils.findRequiredView(source, R.id.yes_no_use_car_layout, "field 'yesNoCarInfoLayout'");
    target.isUseDes = Utils.findRequiredViewAsType(source, R.id.is_use_des, "field 'isUseDes'", TextView.class);
    target.noUseCarTip = Utils.findRequiredViewAsType(source, R.id.no_use_car_tip, "field 'noUseCarTip'", TextView.class);
    target.addressLayout = Utils.findRequiredView(source, R.id.address_layout, "field 'addressLayout'");
    target.addressIcon = Utils.findRequiredViewAsType(source, R.id.address_icon, "field 'addressIcon'", ImageView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.gpsTime = Utils.findRequiredViewAsType(source, R.id.gps_time, "field 'gpsTime'", TextView.class);
    target.upSeeDay = Utils.findRequiredViewAsType(source, R.id.up_see_day, "field 'upSeeDay'", TextView.class);
    // The message names the method rather than a field, because this view exists only to trigger
    // data().
    View view = Utils.findRequiredView(source, R.id.data_icon, "method 'data'");
    dataIconView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on a posted
    // reset, so a quick double tap runs data() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.data();
      }
    });
  }

  @Override
  public void unbind() {
    CarUseDiaryCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentDay = null;
    target.currentWeek = null;
    target.tranceList = null;
    target.noTranceList = null;
    target.mCarDiaryPriceCard = null;
    target.mCarDiaryPointCard = null;
    target.mTraceList = null;
    target.noCarInfoLayout = null;
    target.noCarInfoTip = null;
    target.yesNoCarInfoLayout = null;
    target.isUseDes = null;
    target.noUseCarTip = null;
    target.addressLayout = null;
    target.addressIcon = null;
    target.address = null;
    target.gpsTime = null;
    target.upSeeDay = null;

    // Detaching the listener stops a later click from calling data() on a card whose fields are
    // now null.
    dataIconView.setOnClickListener(null);
    dataIconView = null;
  }
}
