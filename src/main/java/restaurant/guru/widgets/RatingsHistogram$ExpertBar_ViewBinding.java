/*
 * Binds the eight view fields of RatingsHistogram.ExpertBar to views found by id inside a source
 * view, and clears them again on unbind. The constructor fills every field at once, and
 * ButterKnife's required lookups throw if an id is missing or the view has the wrong type. After
 * unbind the target's fields are null, and a second unbind throws.
 */
package restaurant.guru.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public final class RatingsHistogram$ExpertBar_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the bar; set to null there to mark the binding as cleared.
   */
  private RatingsHistogram.ExpertBar target;

  @UiThread
  public RatingsHistogram$ExpertBar_ViewBinding(RatingsHistogram.ExpertBar target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the lookup fails.
    target.ratingIcon = Utils.findRequiredViewAsType(source, R.id.ratingIcon, "field 'ratingIcon'", ImageView.class);
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.viewFlipper, "field 'viewFlipper'", ViewFlipper.class);
    target.michelinQuality = Utils.findRequiredViewAsType(source, R.id.michelinQuality, "field 'michelinQuality'", ExpertRatingView.class);
    target.michelinComfort = Utils.findRequiredViewAsType(source, R.id.michelinComfort, "field 'michelinComfort'", ExpertRatingView.class);
    target.frommersRating = Utils.findRequiredViewAsType(source, R.id.frommersRating, "field 'frommersRating'", FrommersRatingView.class);
    target.zagatFood = Utils.findRequiredViewAsType(source, R.id.zagat_food, "field 'zagatFood'", TextView.class);
    target.zagatDecor = Utils.findRequiredViewAsType(source, R.id.zagat_decor, "field 'zagatDecor'", TextView.class);
    target.zagatService = Utils.findRequiredViewAsType(source, R.id.zagat_service, "field 'zagatService'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingsHistogram.ExpertBar target = this.target;
    // Guards against a second unbind, which would otherwise null fields the bar may be reusing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a failure below still leaves the binding marked as cleared.
    this.target = null;

    // Nulling each field drops the bar's references to the inflated views.
    target.ratingIcon = null;
    target.viewFlipper = null;
    target.michelinQuality = null;
    target.michelinComfort = null;
    target.frommersRating = null;
    target.zagatFood = null;
    target.zagatDecor = null;
    target.zagatService = null;
  }
}
