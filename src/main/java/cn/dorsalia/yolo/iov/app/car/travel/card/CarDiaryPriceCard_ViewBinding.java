/*
 * Assigns the price card's eight text-view fields by id from a source view and clears them in
 * unbind. A missing id, or a view of another type, makes the constructor throw with the field's
 * name in the message. After unbind the fields are null, so setData must not be called on that
 * card again; calling unbind twice throws IllegalStateException.
 */
package cn.dorsalia.yolo.iov.app.car.travel.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;

public class CarDiaryPriceCard_ViewBinding implements Unbinder {
  private CarDiaryPriceCard target;

  public CarDiaryPriceCard_ViewBinding(CarDiaryPriceCard target) {
    // The card serves both as the target and as the view tree to search.
    this(target, target);
  }

  public CarDiaryPriceCard_ViewBinding(CarDiaryPriceCard target, View source) {
    this.target = target;

    target.cost = Utils.findRequiredViewAsType(source, R.id.cost, "field 'cost'", TextView.class);
    target.gasNum = Utils.findRequiredViewAsType(source, R.id.gas_num, "field 'gasNum'", TextView.class);
    target.mile = Utils.findRequiredViewAsType(source, R.id.mile, "field 'mile'", TextView.class);
    target.minute = Utils.findRequiredViewAsType(source, R.id.minute, "field 'minute'", TextView.class);
    target.rise = Utils.findRequiredViewAsType(source, R.id.rise, "field 'rise'", TextView.class);
    target.riseOneHundred = Utils.findRequiredViewAsType(source, R.id.rise_one_hundred, "field 'riseOneHundred'", TextView.class);
    target.speed = Utils.findRequiredViewAsType(source, R.id.speed, "field 'speed'", TextView.class);
    target.highSpeed = Utils.findRequiredViewAsType(source, R.id.high_speed, "field 'highSpeed'", TextView.class);
  }

  @Override
  public void unbind() {
    CarDiaryPriceCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind fail at the null check above.
    this.target = null;

    target.cost = null;
    target.gasNum = null;
    target.mile = null;
    target.minute = null;
    target.rise = null;
    target.riseOneHundred = null;
    target.speed = null;
    target.highSpeed = null;
  }
}
