/*
 * Connects a FilterAdapter.FilterItemViewHolder to the views of one inflated filter row, looking
 * each one up by id in the constructor and releasing them all in unbind.
 */
package restaurant.guru.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caverock.androidsvg.SVGImageView;

import restaurant.guru.R;

public class FilterAdapter$FilterItemViewHolder_ViewBinding implements Unbinder {
  private FilterAdapter.FilterItemViewHolder target;

  public FilterAdapter$FilterItemViewHolder_ViewBinding(FilterAdapter.FilterItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, and the message
    // names the field.
    target.title = Utils.findRequiredViewAsType(source, R.id.text, "field 'title'", TextView.class);
    target.iconLeft = Utils.findRequiredViewAsType(source, R.id.iconLeft, "field 'iconLeft'", SVGImageView.class);
    target.iconTop = Utils.findRequiredViewAsType(source, R.id.iconTop, "field 'iconTop'", SVGImageView.class);
    target.bullets = Utils.findRequiredViewAsType(source, R.id.bullets, "field 'bullets'", ImageView.class);
  }

  @Override
  public void unbind() {
    FilterAdapter.FilterItemViewHolder target = this.target;
    // A second unbind call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.iconLeft = null;
    target.iconTop = null;
    target.bullets = null;
  }
}
