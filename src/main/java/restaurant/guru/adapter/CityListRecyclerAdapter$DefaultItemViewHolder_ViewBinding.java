/*
 * Butter Knife binding that assigns the title and image views of a DefaultItemViewHolder by id,
 * failing if either is absent or mistyped. unbind releases them.
 */
package restaurant.guru.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public class CityListRecyclerAdapter$DefaultItemViewHolder_ViewBinding implements Unbinder {
  private CityListRecyclerAdapter.DefaultItemViewHolder target;

  public CityListRecyclerAdapter$DefaultItemViewHolder_ViewBinding(
      CityListRecyclerAdapter.DefaultItemViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    CityListRecyclerAdapter.DefaultItemViewHolder target = this.target;
    // Calling unbind twice is an error; target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.image = null;
  }
}
