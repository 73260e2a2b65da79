/*
 * Binds the image view of a short suggestion row as an SVGImageView, so the R.id.image view in
 * that layout must be of that type; the parent binding supplies title.
 */
package restaurant.guru.adapter;

import android.view.View;

import butterknife.internal.Utils;

import com.caverock.androidsvg.SVGImageView;

import restaurant.guru.R;

public class SearchSuggestAdapter$ShortViewHolder_ViewBinding extends SearchSuggestAdapter$ViewHolder_ViewBinding {
  private SearchSuggestAdapter.ShortViewHolder target;

  public SearchSuggestAdapter$ShortViewHolder_ViewBinding(
      SearchSuggestAdapter.ShortViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.image, "field 'img'", SVGImageView.class);
  }

  @Override
  public void unbind() {
    SearchSuggestAdapter.ShortViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only this field is cleared here; title goes with the parent unbind.
    target.img = null;

    super.unbind();
  }
}
