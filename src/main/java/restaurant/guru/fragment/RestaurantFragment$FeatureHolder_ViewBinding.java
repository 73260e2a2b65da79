/*
 * Binds a FeatureHolder's title text and SVG icon view to the views with those ids in the source
 * layout, and unbind later nulls both fields. Clearing target first makes a repeated unbind throw.
 */
package restaurant.guru.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caverock.androidsvg.SVGImageView;

import restaurant.guru.R;

public class RestaurantFragment$FeatureHolder_ViewBinding implements Unbinder {
  private RestaurantFragment.FeatureHolder target;

  @UiThread
  public RestaurantFragment$FeatureHolder_ViewBinding(RestaurantFragment.FeatureHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The icon must be an SVGImageView, since the holder sets SVG content on it directly.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", SVGImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RestaurantFragment.FeatureHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.icon = null;
  }
}
