/*
 * Binds the see-all text view of a section divider holder on top of the title bound by the parent
 * binding, and clears it again on unbind, which may run only once per binding.
 */
package restaurant.guru.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import restaurant.guru.R;

public class SearchSuggestAdapter$DividerViewHolder_ViewBinding extends SearchSuggestAdapter$ViewHolder_ViewBinding {
  private SearchSuggestAdapter.DividerViewHolder target;

  public SearchSuggestAdapter$DividerViewHolder_ViewBinding(
      SearchSuggestAdapter.DividerViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.seeAll = Utils.findRequiredViewAsType(source, R.id.see_all, "field 'seeAll'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchSuggestAdapter.DividerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Cleared before the parent call, which clears title and applies its own one-time guard.
    target.seeAll = null;

    super.unbind();
  }
}
