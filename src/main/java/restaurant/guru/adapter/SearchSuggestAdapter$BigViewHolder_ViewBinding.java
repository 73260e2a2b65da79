/*
 * Binds a big suggestion holder's image, description and address views from its row, after the
 * parent binding has bound the shared title. Each lookup fails if the layout lacks the id or if
 * the view found there has another type.
 */
package restaurant.guru.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import restaurant.guru.R;

public class SearchSuggestAdapter$BigViewHolder_ViewBinding extends SearchSuggestAdapter$ViewHolder_ViewBinding {
  private SearchSuggestAdapter.BigViewHolder target;

  public SearchSuggestAdapter$BigViewHolder_ViewBinding(SearchSuggestAdapter.BigViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchSuggestAdapter.BigViewHolder target = this.target;
    // A second unbind fails here. The holder's own fields are cleared before the parent call
    // clears title.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.description = null;
    target.address = null;

    super.unbind();
  }
}
