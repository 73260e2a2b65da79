/*
 * Binds the rating icon and title of a feature row holder to the row view, both as required
 * lookups that fail when the layout lacks the id. Unbind nulls them again and throws if it is
 * called a second time.
 */
package restaurant.guru.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public class RestaurantFeaturesAdapter$RestaurantFeatureViewHolder_ViewBinding implements Unbinder {
  private RestaurantFeaturesAdapter.RestaurantFeatureViewHolder target;

  public RestaurantFeaturesAdapter$RestaurantFeatureViewHolder_ViewBinding(
      RestaurantFeaturesAdapter.RestaurantFeatureViewHolder target, View source) {
    this.target = target;

    target.ratingIcon = Utils.findRequiredViewAsType(source, R.id.ratingIcon, "field 'ratingIcon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    RestaurantFeaturesAdapter.RestaurantFeatureViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingIcon = null;
    target.title = null;
  }
}
