/*
 * Base binding for the suggestion holders: it binds the title text view that the holder subclasses
 * share. Its unbind runs last through each subclass's super call, clears title and rejects a
 * second call.
 */
package restaurant.guru.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public class SearchSuggestAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchSuggestAdapter.ViewHolder target;

  public SearchSuggestAdapter$ViewHolder_ViewBinding(SearchSuggestAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchSuggestAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
