/*
 * Binds the four views of a FiltersLoadingBarViewHolder and releases them on unbind; that holder
 * is a plain object rather than a RecyclerView holder.
 */
package restaurant.guru.widgets;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public final class CommonViewHolder$FiltersLoadingBarViewHolder_ViewBinding implements Unbinder {
  private CommonViewHolder.FiltersLoadingBarViewHolder target;

  public CommonViewHolder$FiltersLoadingBarViewHolder_ViewBinding(
      CommonViewHolder.FiltersLoadingBarViewHolder target, View source) {
    this.target = target;

    // Untyped lookups, because the separators are only toggled for visibility and any View works;
    // a missing id fails here rather than at first use.
    target.topSeparator = Utils.findRequiredView(source, R.id.topSeparator, "field 'topSeparator'");
    target.bottomSeparator = Utils.findRequiredView(source, R.id.bottomSeparator, "field 'bottomSeparator'");
    target.loadingBar = Utils.findRequiredViewAsType(source, R.id.loadingBar, "field 'loadingBar'", ProgressBar.class);
    // The field count maps to the restaurantsCount id, not to an id named count.
    target.count = Utils.findRequiredViewAsType(source, R.id.restaurantsCount, "field 'count'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonViewHolder.FiltersLoadingBarViewHolder target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topSeparator = null;
    target.bottomSeparator = null;
    target.loadingBar = null;
    target.count = null;
  }
}
