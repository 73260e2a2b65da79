/*
 * Fills the four view fields of RatingsHistogram.RatingBar from a source view and nulls them on
 * unbind. A missing id or a view of the wrong type makes construction throw, and a second unbind
 * throws as well.
 */
package restaurant.guru.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public final class RatingsHistogram$RatingBar_ViewBinding implements Unbinder {
  private RatingsHistogram.RatingBar target;

  @UiThread
  public RatingsHistogram$RatingBar_ViewBinding(RatingsHistogram.RatingBar target, View source) {
    this.target = target;

    // coloredBar is a plain View, so the lookup needs no cast to a narrower type.
    target.coloredBar = Utils.findRequiredView(source, R.id.colored_bar, "field 'coloredBar'");
    target.ratingText = Utils.findRequiredViewAsType(source, R.id.bar_rating, "field 'ratingText'", TextView.class);
    target.ratingIcon = Utils.findRequiredViewAsType(source, R.id.bar_icon, "field 'ratingIcon'", ImageView.class);
    target.ratingVotes = Utils.findRequiredViewAsType(source, R.id.bar_votes, "field 'ratingVotes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingsHistogram.RatingBar target = this.target;
    // Calling unbind twice is an error, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coloredBar = null;
    target.ratingText = null;
    target.ratingIcon = null;
    target.ratingVotes = null;
  }
}
