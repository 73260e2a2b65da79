/*
 * Binds the nine view fields of BaseMapFragment.MapInfoWindowViewHolder to children of a given
 * root view, and clears them again. The constructor looks up each child by resource id through
 * ButterKnife's Utils, and a missing required view fails the lookup with a message naming the
 * field. unbind nulls every field and then rejects any further call. So binding happens once in
 * the constructor, and unbind may run at most once after it.
 */
package restaurant.guru.fragment.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public class BaseMapFragment$MapInfoWindowViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are bound; unbind sets it to null, which lets a second unbind be detected.
   */
  private BaseMapFragment.MapInfoWindowViewHolder target;

  @UiThread
  public BaseMapFragment$MapInfoWindowViewHolder_ViewBinding(
      BaseMapFragment.MapInfoWindowViewHolder target, View source) {
    this.target = target;

    // Typed lookups also check that the found view has the expected class; the last three fields
    // take plain View lookups with no class check.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.numberInCity = Utils.findRequiredViewAsType(source, R.id.number, "field 'numberInCity'", TextView.class);
    target.openHours = Utils.findRequiredViewAsType(source, R.id.open_hours, "field 'openHours'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.priceScore = Utils.findRequiredViewAsType(source, R.id.price_score, "field 'priceScore'", TextView.class);
    target.headContainer = Utils.findRequiredView(source, R.id.header_container, "field 'headContainer'");
    target.navigateButton = Utils.findRequiredView(source, R.id.navigate_button, "field 'navigateButton'");
    target.bookButton = Utils.findRequiredView(source, R.id.book_button, "field 'bookButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMapFragment.MapInfoWindowViewHolder target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.image = null;
    target.numberInCity = null;
    target.openHours = null;
    target.distance = null;
    target.priceScore = null;
    target.headContainer = null;
    target.navigateButton = null;
    target.bookButton = null;
  }
}
