/*
 * Connects the two image views of a rating row holder to the inflated row through ButterKnife
 * lookups, on top of the rating panel views bound by the superclass, and releases them again on
 * unbind.
 */
package restaurant.guru.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import restaurant.guru.R;
import restaurant.guru.widgets.CommonViewHolder$RatingPanelViewHolder_ViewBinding;

public class RatingsAdapter$RatingItemViewHolder_ViewBinding extends CommonViewHolder$RatingPanelViewHolder_ViewBinding {
  private RatingsAdapter.RatingItemViewHolder target;

  public RatingsAdapter$RatingItemViewHolder_ViewBinding(RatingsAdapter.RatingItemViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.userIcon, "field 'userIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    RatingsAdapter.RatingItemViewHolder target = this.target;
    // A second unbind throws here. The superclass unbind runs only after this holder's own fields
    // are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.userIcon = null;

    super.unbind();
  }
}
