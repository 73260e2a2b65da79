/*
 * Connects the fragment's view fields to its layout for ButterKnife. The constructor finds each
 * required view in source by id and assigns it to the matching package-private field, failing if a
 * view is missing or of the wrong type. unbind nulls the same fields and the saved target.
 */
package restaurant.guru.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public class AbstractSearchSuggestFragment_ViewBinding implements Unbinder {
  private AbstractSearchSuggestFragment target;

  public AbstractSearchSuggestFragment_ViewBinding(AbstractSearchSuggestFragment target,
      View source) {
    this.target = target;

    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_fields_layout, "field 'searchLayout'", LinearLayout.class);
    target.whatField = Utils.findRequiredViewAsType(source, R.id.what_field, "field 'whatField'", EditText.class);
    target.whereField = Utils.findRequiredViewAsType(source, R.id.where_field, "field 'whereField'", EditText.class);
    target.suggestList = Utils.findRequiredViewAsType(source, R.id.search_suggest_list, "field 'suggestList'", ListView.class);
    target.searchButton = Utils.findRequiredView(source, R.id.search_button, "field 'searchButton'");
    target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", TextView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AbstractSearchSuggestFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchLayout = null;
    target.whatField = null;
    target.whereField = null;
    target.suggestList = null;
    target.searchButton = null;
    target.searchText = null;
    target.loadingPanel = null;
  }
}
