/*
 * Binds the agency link row's text view and read-more button into an AgencyLinkViewHolder and
 * clears both on unbind. A second unbind throws because the target is already null.
 */
package restaurant.guru.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public class ReviewsRecyclerAdapter$AgencyLinkViewHolder_ViewBinding implements Unbinder {
  private ReviewsRecyclerAdapter.AgencyLinkViewHolder target;

  public ReviewsRecyclerAdapter$AgencyLinkViewHolder_ViewBinding(
      ReviewsRecyclerAdapter.AgencyLinkViewHolder target, View source) {
    this.target = target;

    target.agencyLink = Utils.findRequiredViewAsType(source, R.id.readMoreText, "field 'agencyLink'", TextView.class);
    // The button is bound as a plain View because the holder only attaches a click listener to it.
    target.readMoreButton = Utils.findRequiredView(source, R.id.readMoreButton, "field 'readMoreButton'");
  }

  @Override
  public void unbind() {
    ReviewsRecyclerAdapter.AgencyLinkViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agencyLink = null;
    target.readMoreButton = null;
  }
}
