/*
 * Binds the single title TextView of a RestaurantListHeadViewHolder and clears it on unbind.
 */
package restaurant.guru.widgets;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public final class CommonViewHolder$RestaurantListHeadViewHolder_ViewBinding implements Unbinder {
  private CommonViewHolder.RestaurantListHeadViewHolder target;

  public CommonViewHolder$RestaurantListHeadViewHolder_ViewBinding(
      CommonViewHolder.RestaurantListHeadViewHolder target, View source) {
    this.target = target;

    // Required: a header layout without a title id fails at bind time.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonViewHolder.RestaurantListHeadViewHolder target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder's title is null, so fill must not run on an unbound holder.
    target.title = null;
  }
}
