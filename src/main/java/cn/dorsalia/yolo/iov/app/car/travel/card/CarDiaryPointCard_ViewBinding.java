/*
 * Fills the point card's view fields by id from a source view and clears them again in unbind.
 * Each lookup throws with the field's name in the message when the id is absent or the view has
 * another type, so the layout must contain all seven ids. unbind nulls every field and drops the
 * target; a second call throws IllegalStateException.
 */
package cn.dorsalia.yolo.iov.app.car.travel.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.ui.radarview.RadarView;

public class CarDiaryPointCard_ViewBinding implements Unbinder {
  private CarDiaryPointCard target;

  public CarDiaryPointCard_ViewBinding(CarDiaryPointCard target) {
    // The card serves as its own view source, which matches inflating the layout into the card
    // itself.
    this(target, target);
  }

  public CarDiaryPointCard_ViewBinding(CarDiaryPointCard target, View source) {
    this.target = target;

    target.mRadarView = Utils.findRequiredViewAsType(source, R.id.radar_view, "field 'mRadarView'", RadarView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
    target.coin = Utils.findRequiredViewAsType(source, R.id.coin, "field 'coin'", TextView.class);
    target.overSpeed = Utils.findRequiredViewAsType(source, R.id.over_speed, "field 'overSpeed'", TextView.class);
    target.rapidDeceleration = Utils.findRequiredViewAsType(source, R.id.rapid_deceleration, "field 'rapidDeceleration'", TextView.class);
    target.rapidAcceleration = Utils.findRequiredViewAsType(source, R.id.rapid_acceleration, "field 'rapidAcceleration'", TextView.class);
    target.suddenTurn = Utils.findRequiredViewAsType(source, R.id.sudden_turn, "field 'suddenTurn'", TextView.class);
  }

  @Override
  public void unbind() {
    CarDiaryPointCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadarView = null;
    target.value = null;
    target.coin = null;
    target.overSpeed = null;
    target.rapidDeceleration = null;
    target.rapidAcceleration = null;
    target.suddenTurn = null;
  }
}
