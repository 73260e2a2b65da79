/*
 * Wires an AwardsViewHolder's five view fields to views found by id under the source view, and
 * clears them again in unbind. The constructor runs on the UI thread and must finish before the
 * holder touches its fields; unbind works once.
 */
package restaurant.guru.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public class RestaurantFragment$AwardsViewHolder_ViewBinding implements Unbinder {
  private RestaurantFragment.AwardsViewHolder target;

  @UiThread
  public RestaurantFragment$AwardsViewHolder_ViewBinding(RestaurantFragment.AwardsViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing one of these ids, or holding a view of another
    // type there, makes construction fail rather than leave a null field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.sub = Utils.findRequiredViewAsType(source, R.id.sub, "field 'sub'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.readMore = Utils.findRequiredViewAsType(source, R.id.read_more, "field 'readMore'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RestaurantFragment.AwardsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.sub = null;
    target.text = null;
    target.readMore = null;
    target.image = null;
  }
}
