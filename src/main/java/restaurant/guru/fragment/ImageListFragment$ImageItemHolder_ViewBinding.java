/*
 * Binds the image view of one grid cell holder from the cell layout, and clears it again on
 * unbind.
 */
package restaurant.guru.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public class ImageListFragment$ImageItemHolder_ViewBinding implements Unbinder {
  private ImageListFragment.ImageItemHolder target;

  @UiThread
  public ImageListFragment$ImageItemHolder_ViewBinding(ImageListFragment.ImageItemHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageListFragment.ImageItemHolder target = this.target;
    // A second unbind throws instead of passing silently, because the first call already dropped
    // the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
