/*
 * Connects the three view fields of a restaurant row holder to the views in its inflated row, and
 * later releases them. The constructor looks each view up by id and expected type; unbind clears
 * the fields once.
 */
package restaurant.guru.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public class RestaurantInfoListAdapter$RestaurantInfoViewHolder_ViewBinding implements Unbinder {
  private RestaurantInfoListAdapter.RestaurantInfoViewHolder target;

  public RestaurantInfoListAdapter$RestaurantInfoViewHolder_ViewBinding(RestaurantInfoListAdapter.RestaurantInfoViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.numberInCity = Utils.findRequiredViewAsType(source, R.id.number, "field 'numberInCity'", TextView.class);
  }

  @Override
  public void unbind() {
    RestaurantInfoListAdapter.RestaurantInfoViewHolder target = this.target;
    // A second unbind call fails here, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.image = null;
    target.numberInCity = null;
  }
}
