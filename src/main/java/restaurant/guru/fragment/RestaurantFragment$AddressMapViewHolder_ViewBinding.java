/*
 * Connects an AddressMapViewHolder to the address text and map view inside a source layout, and
 * later disconnects it. The constructor fills the holder's two fields by id, and unbind clears
 * them; each binding can be unbound once.
 */
package restaurant.guru.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;
import restaurant.guru.widgets.StaticMapView;

public class RestaurantFragment$AddressMapViewHolder_ViewBinding implements Unbinder {
  private RestaurantFragment.AddressMapViewHolder target;

  @UiThread
  public RestaurantFragment$AddressMapViewHolder_ViewBinding(RestaurantFragment.AddressMapViewHolder target,
      View source) {
    this.target = target;

    target.addressText = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressText'", TextView.class);
    target.mapImage = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapImage'", StaticMapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RestaurantFragment.AddressMapViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressText = null;
    target.mapImage = null;
  }
}
