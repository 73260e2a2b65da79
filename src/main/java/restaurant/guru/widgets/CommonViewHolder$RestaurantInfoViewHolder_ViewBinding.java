/*
 * Looks up the nine views of a RestaurantInfoViewHolder row and clears them on unbind. The
 * holder's constructor triggers this through ButterKnife.bind, after ListViewHolder has registered
 * the row click listener. Every lookup is required, so all nine ids must exist in the row layout.
 */
package restaurant.guru.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public class CommonViewHolder$RestaurantInfoViewHolder_ViewBinding implements Unbinder {
  private CommonViewHolder.RestaurantInfoViewHolder target;

  public CommonViewHolder$RestaurantInfoViewHolder_ViewBinding(
      CommonViewHolder.RestaurantInfoViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    // Field names differ from ids here: numberInCity uses number, openHours uses open_hours,
    // cuisines uses cuisine, priceScore uses price_score and wishItem uses wish_item.
    target.numberInCity = Utils.findRequiredViewAsType(source, R.id.number, "field 'numberInCity'", TextView.class);
    target.openHours = Utils.findRequiredViewAsType(source, R.id.open_hours, "field 'openHours'", TextView.class);
    target.cuisines = Utils.findRequiredViewAsType(source, R.id.cuisine, "field 'cuisines'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.priceScore = Utils.findRequiredViewAsType(source, R.id.price_score, "field 'priceScore'", TextView.class);
    // The wish-list toggle and the awards badge are typed as ImageView so the holder can set
    // drawables and visibility on them.
    target.wishItem = Utils.findRequiredViewAsType(source, R.id.wish_item, "field 'wishItem'", ImageView.class);
    target.rgAwards = Utils.findRequiredViewAsType(source, R.id.rgAwards, "field 'rgAwards'", ImageView.class);
  }

  @Override
  public void unbind() {
    CommonViewHolder.RestaurantInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.image = null;
    target.numberInCity = null;
    target.openHours = null;
    target.cuisines = null;
    target.distance = null;
    target.priceScore = null;
    target.wishItem = null;
    target.rgAwards = null;
  }
}
