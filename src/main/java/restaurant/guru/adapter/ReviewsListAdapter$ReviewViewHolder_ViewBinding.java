/*
 * Binds the review row's views into a ReviewsListAdapter.ReviewViewHolder's fields by resource id,
 * and clears them again on unbind. The constructor looks up each view in the inflated row and
 * stores it on the holder. unbind nulls the same fields and works only once.
 */
package restaurant.guru.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;
import restaurant.guru.widgets.FlowLayout;

public class ReviewsListAdapter$ReviewViewHolder_ViewBinding implements Unbinder {
  private ReviewsListAdapter.ReviewViewHolder target;

  public ReviewsListAdapter$ReviewViewHolder_ViewBinding(ReviewsListAdapter.ReviewViewHolder target,
      View source) {
    this.target = target;

    target.ratingImage = Utils.findRequiredViewAsType(source, R.id.ratingImage, "field 'ratingImage'", ImageView.class);
    target.authorText = Utils.findRequiredViewAsType(source, R.id.authorText, "field 'authorText'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.bullet1 = Utils.findRequiredViewAsType(source, R.id.bullets_1, "field 'bullet1'", TextView.class);
    // bullet2 is the only optional lookup, so the field stays null when the layout has no view
    // with that id; the holder checks for null before using it.
    target.bullet2 = Utils.findOptionalViewAsType(source, R.id.bullets_2, "field 'bullet2'", TextView.class);
    target.addedText = Utils.findRequiredViewAsType(source, R.id.addedText, "field 'addedText'", TextView.class);
    target.reviewText = Utils.findRequiredViewAsType(source, R.id.reviewText, "field 'reviewText'", TextView.class);
    target.report = Utils.findRequiredViewAsType(source, R.id.report_button, "field 'report'", ImageView.class);
    target.photos = Utils.findRequiredViewAsType(source, R.id.photos_list, "field 'photos'", FlowLayout.class);
  }

  @Override
  public void unbind() {
    ReviewsListAdapter.ReviewViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws, so callers must unbind each
    // binding exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingImage = null;
    target.authorText = null;
    target.ratingBar = null;
    target.bullet1 = null;
    target.bullet2 = null;
    target.addedText = null;
    target.reviewText = null;
    target.report = null;
    target.photos = null;
  }
}
