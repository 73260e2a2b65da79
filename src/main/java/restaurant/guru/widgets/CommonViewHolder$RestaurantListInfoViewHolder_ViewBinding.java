/*
 * Connects the location, hint, filter and search views of a RestaurantListInfoViewHolder to its
 * card layout and releases them on unbind. The holder styles and fills these fields right after
 * binding.
 */
package restaurant.guru.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public final class CommonViewHolder$RestaurantListInfoViewHolder_ViewBinding implements Unbinder {
  private CommonViewHolder.RestaurantListInfoViewHolder target;

  public CommonViewHolder$RestaurantListInfoViewHolder_ViewBinding(
      CommonViewHolder.RestaurantListInfoViewHolder target, View source) {
    this.target = target;

    target.search = Utils.findRequiredViewAsType(source, R.id.search_button, "field 'search'", ImageView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    // Icons are bound separately from their texts because the holder copies each text's visibility
    // onto its icon.
    target.hintIcon = Utils.findRequiredViewAsType(source, R.id.location_hint_icon, "field 'hintIcon'", ImageView.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.location_hint, "field 'hint'", TextView.class);
    target.openNow = Utils.findRequiredViewAsType(source, R.id.open_now, "field 'openNow'", TextView.class);
    target.pricesHint = Utils.findRequiredViewAsType(source, R.id.prices_hint, "field 'pricesHint'", TextView.class);
    // pricesIcon is a TextView, not an ImageView, so the holder can give it a typeface like the
    // hint beside it.
    target.pricesIcon = Utils.findRequiredViewAsType(source, R.id.prices_hint_icon, "field 'pricesIcon'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonViewHolder.RestaurantListInfoViewHolder target = this.target;
    // A repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;
    target.location = null;
    target.hintIcon = null;
    target.hint = null;
    target.openNow = null;
    target.pricesHint = null;
    target.pricesIcon = null;
  }
}
