/*
 * Binds the restaurant row's own views onto a RestaurantViewHolder after the parent binding has
 * filled the shared restaurant-info fields. Views kept only as plain View (info block, separator,
 * new label, ratings panel) use findRequiredView, and the rest are looked up and cast to the
 * holder's declared field types. Every lookup is required, so a layout lacking one of these ids
 * fails while binding instead of leaving a null field.
 */
package restaurant.guru.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import restaurant.guru.R;
import restaurant.guru.widgets.CommonViewHolder$RestaurantInfoViewHolder_ViewBinding;
import restaurant.guru.widgets.RatingsHistogram;

public final class RestaurantsListAdapter$RestaurantViewHolder_ViewBinding extends CommonViewHolder$RestaurantInfoViewHolder_ViewBinding {
  private RestaurantsListAdapter.RestaurantViewHolder target;

  public RestaurantsListAdapter$RestaurantViewHolder_ViewBinding(
      RestaurantsListAdapter.RestaurantViewHolder target, View source) {
    // The parent binding runs before this class's lookups, so inherited fields are already set
    // when these are assigned.
    super(target, source);

    this.target = target;

    target.ratings = Utils.findRequiredViewAsType(source, R.id.ratings, "field 'ratings'", RatingsHistogram.class);
    target.snippetPanel = Utils.findRequiredViewAsType(source, R.id.snippet_panel, "field 'snippetPanel'", ViewGroup.class);
    target.ratingImage = Utils.findRequiredViewAsType(source, R.id.rating_image, "field 'ratingImage'", ImageView.class);
    target.snippetText = Utils.findRequiredViewAsType(source, R.id.snippet_text, "field 'snippetText'", TextView.class);
    target.readMoreButton = Utils.findRequiredViewAsType(source, R.id.read_more_button, "field 'readMoreButton'", TextView.class);
    target.restaurantInfo = Utils.findRequiredView(source, R.id.restaurant_info, "field 'restaurantInfo'");
    target.bottomSeparator = Utils.findRequiredView(source, R.id.separator, "field 'bottomSeparator'");
    target.newLabel = Utils.findRequiredView(source, R.id.label_shadow, "field 'newLabel'");
    target.ratingsPanel = Utils.findRequiredView(source, R.id.ratings_panel, "field 'ratingsPanel'");
    target.topInfoPanel = Utils.findRequiredViewAsType(source, R.id.top_info_panel, "field 'topInfoPanel'", FrameLayout.class);
    target.bottomInfoPanel = Utils.findRequiredViewAsType(source, R.id.bottom_info_panel, "field 'bottomInfoPanel'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    RestaurantsListAdapter.RestaurantViewHolder target = this.target;
    // Calling unbind a second time throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratings = null;
    target.snippetPanel = null;
    target.ratingImage = null;
    target.snippetText = null;
    target.readMoreButton = null;
    target.restaurantInfo = null;
    target.bottomSeparator = null;
    target.newLabel = null;
    target.ratingsPanel = null;
    target.topInfoPanel = null;
    target.bottomInfoPanel = null;

    // Subclass fields are cleared first, then the parent clears the inherited ones.
    super.unbind();
  }
}
