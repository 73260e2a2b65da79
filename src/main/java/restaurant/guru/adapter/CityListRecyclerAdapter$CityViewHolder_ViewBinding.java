/*
 * Butter Knife binding that finds the title, image, description and distance views of a
 * CityViewHolder by id and assigns them to its fields. unbind later nulls those fields.
 * findRequiredViewAsType throws if an id is missing or the view has the wrong type.
 */
package restaurant.guru.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public class CityListRecyclerAdapter$CityViewHolder_ViewBinding implements Unbinder {
  private CityListRecyclerAdapter.CityViewHolder target;

  public CityListRecyclerAdapter$CityViewHolder_ViewBinding(CityListRecyclerAdapter.CityViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
  }

  @Override
  public void unbind() {
    CityListRecyclerAdapter.CityViewHolder target = this.target;
    // A second unbind throws, because the target reference is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.title = null;
    target.image = null;
    target.description = null;
    target.distance = null;
  }
}
