/*
 * Copies the three marker icon views from an inflated layout into a MarkerViewHolder's fields,
 * failing if any id is absent or has another type. On unbind, it clears those fields again.
 */
package restaurant.guru.util;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public class MapUtils$MarkerViewHolder_ViewBinding implements Unbinder {
  private MapUtils.MarkerViewHolder target;

  public MapUtils$MarkerViewHolder_ViewBinding(MapUtils.MarkerViewHolder target, View source) {
    this.target = target;

    target.typeIcon = Utils.findRequiredViewAsType(source, R.id.typeIcon, "field 'typeIcon'", ImageView.class);
    target.pointIcon = Utils.findRequiredViewAsType(source, R.id.pointIcon, "field 'pointIcon'", ImageView.class);
    target.circle = Utils.findRequiredViewAsType(source, R.id.circle, "field 'circle'", ImageView.class);
  }

  @Override
  public void unbind() {
    MapUtils.MarkerViewHolder target = this.target;
    // A second unbind throws, since the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeIcon = null;
    target.pointIcon = null;
    target.circle = null;
  }
}
