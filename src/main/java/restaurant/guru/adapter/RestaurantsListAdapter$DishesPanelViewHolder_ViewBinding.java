/*
 * Wires a DishesPanelViewHolder to its layout. The constructor looks up the tag list and the
 * toggle button by id and assigns them to the holder's fields. unbind clears those fields so the
 * holder no longer holds the views.
 */
package restaurant.guru.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;
import restaurant.guru.widgets.FlowLayout;

public class RestaurantsListAdapter$DishesPanelViewHolder_ViewBinding implements Unbinder {
  private RestaurantsListAdapter.DishesPanelViewHolder target;

  public RestaurantsListAdapter$DishesPanelViewHolder_ViewBinding(
      RestaurantsListAdapter.DishesPanelViewHolder target, View source) {
    this.target = target;

    target.dishesList = Utils.findRequiredViewAsType(source, R.id.tags_list, "field 'dishesList'", FlowLayout.class);
    target.showDishesButton = Utils.findRequiredViewAsType(source, R.id.show_tags_button, "field 'showDishesButton'", TextView.class);
  }

  @Override
  public void unbind() {
    RestaurantsListAdapter.DishesPanelViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dishesList = null;
    target.showDishesButton = null;
  }
}
