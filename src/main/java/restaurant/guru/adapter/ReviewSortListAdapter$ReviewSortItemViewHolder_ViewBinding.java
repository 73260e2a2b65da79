/*
 * Binds the views of one review sort row to the holder's fields by resource id and releases them
 * again. The constructor looks up each view under the given source view and casts it to its widget
 * type. unbind nulls every field and drops the holder, so it can run only once per binding.
 */
package restaurant.guru.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;
import restaurant.guru.widgets.DefaultRatingView;
import restaurant.guru.widgets.FacebookRatingView;
import restaurant.guru.widgets.GoogleRatingView;
import restaurant.guru.widgets.TripadvisorRatingView;
import restaurant.guru.widgets.YelpRatingView;

public class ReviewSortListAdapter$ReviewSortItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in; it becomes null after unbind, which is how a second unbind
   * is detected.
   */
  private ReviewSortListAdapter.ReviewSortItemViewHolder target;

  /**
   * Each lookup is required: findRequiredViewAsType throws if the id is absent under source or the
   * view has another type, naming the quoted field in the message.
   */
  public ReviewSortListAdapter$ReviewSortItemViewHolder_ViewBinding(ReviewSortListAdapter.ReviewSortItemViewHolder target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.ratingSwitcher = Utils.findRequiredViewAsType(source, R.id.ratingSwitcher, "field 'ratingSwitcher'", ViewFlipper.class);
    // The arrow field is bound to the arrowButton id, not to an id named after the field.
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrowButton, "field 'arrow'", ImageView.class);
    target.googleRating = Utils.findRequiredViewAsType(source, R.id.googleRatingBar, "field 'googleRating'", GoogleRatingView.class);
    target.yelpRating = Utils.findRequiredViewAsType(source, R.id.yelpRatingBar, "field 'yelpRating'", YelpRatingView.class);
    target.tripadvisorRating = Utils.findRequiredViewAsType(source, R.id.tripadvisorRatingBar, "field 'tripadvisorRating'", TripadvisorRatingView.class);
    target.facebookRating = Utils.findRequiredViewAsType(source, R.id.facebookRatingBar, "field 'facebookRating'", FacebookRatingView.class);
    target.defaultRating = Utils.findRequiredViewAsType(source, R.id.defaultRatingBar, "field 'defaultRating'", DefaultRatingView.class);
  }

  @Override
  public void unbind() {
    ReviewSortListAdapter.ReviewSortItemViewHolder target = this.target;
    // A second call fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call hits the check above.
    this.target = null;

    target.icon = null;
    target.title = null;
    target.ratingSwitcher = null;
    target.arrow = null;
    target.googleRating = null;
    target.yelpRating = null;
    target.tripadvisorRating = null;
    target.facebookRating = null;
    target.defaultRating = null;
  }
}
