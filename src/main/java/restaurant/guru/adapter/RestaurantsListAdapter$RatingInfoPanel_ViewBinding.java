/*
 * Binds RatingInfoPanel's place-in-city text view on top of the fields the parent binding sets up.
 * Construction runs the parent lookups first, and unbind clears this class's field before
 * delegating to the parent.
 */
package restaurant.guru.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import restaurant.guru.R;
import restaurant.guru.widgets.CommonViewHolder$RatingPanelViewHolder_ViewBinding;

public class RestaurantsListAdapter$RatingInfoPanel_ViewBinding extends CommonViewHolder$RatingPanelViewHolder_ViewBinding {
  private RestaurantsListAdapter.RatingInfoPanel target;

  public RestaurantsListAdapter$RatingInfoPanel_ViewBinding(RestaurantsListAdapter.RatingInfoPanel target,
      View source) {
    super(target, source);

    this.target = target;

    target.placeInCityText = Utils.findRequiredViewAsType(source, R.id.placeInCityText, "field 'placeInCityText'", TextView.class);
  }

  @Override
  public void unbind() {
    RestaurantsListAdapter.RatingInfoPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.placeInCityText = null;

    // Inherited fields are left to the parent binding to clear.
    super.unbind();
  }
}
