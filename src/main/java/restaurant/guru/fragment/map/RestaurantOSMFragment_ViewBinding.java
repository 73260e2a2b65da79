/*
 * Binds RestaurantOSMFragment's mapView from the inflated layout after the base binding runs, and
 * clears it again on unbind.
 */
package restaurant.guru.fragment.map;

import android.view.View;

import butterknife.internal.Utils;

import org.osmdroid.views.MapView;

import restaurant.guru.R;

public class RestaurantOSMFragment_ViewBinding extends BaseMapFragment_ViewBinding {
  private RestaurantOSMFragment target;

  public RestaurantOSMFragment_ViewBinding(RestaurantOSMFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
  }

  @Override
  public void unbind() {
    RestaurantOSMFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;

    super.unbind();
  }
}
