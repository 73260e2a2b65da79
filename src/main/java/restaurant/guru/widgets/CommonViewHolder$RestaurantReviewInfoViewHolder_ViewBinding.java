/*
 * Binds the title, city-ranking and rating texts of a RestaurantReviewInfoViewHolder and clears
 * them on unbind.
 */
package restaurant.guru.widgets;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public final class CommonViewHolder$RestaurantReviewInfoViewHolder_ViewBinding implements Unbinder {
  private CommonViewHolder.RestaurantReviewInfoViewHolder target;

  public CommonViewHolder$RestaurantReviewInfoViewHolder_ViewBinding(
      CommonViewHolder.RestaurantReviewInfoViewHolder target, View source) {
    this.target = target;

    // featureHolder is not bound here: the holder builds it from R.id.featureTag itself, and
    // unbind leaves it in place.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The number id feeds numberInCity, as in RestaurantInfoViewHolder.
    target.numberInCity = Utils.findRequiredViewAsType(source, R.id.number, "field 'numberInCity'", TextView.class);
    target.ratingText = Utils.findRequiredViewAsType(source, R.id.ratingText, "field 'ratingText'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonViewHolder.RestaurantReviewInfoViewHolder target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.numberInCity = null;
    target.ratingText = null;
  }
}
