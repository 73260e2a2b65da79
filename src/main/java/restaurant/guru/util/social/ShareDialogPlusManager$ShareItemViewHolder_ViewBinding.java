/*
 * Connects a share-list row's image and text views to a ShareItemViewHolder and releases them
 * again on unbind. The constructor looks up both views in the row and fails if either is missing;
 * unbind nulls both fields.
 */
package restaurant.guru.util.social;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public class ShareDialogPlusManager$ShareItemViewHolder_ViewBinding implements Unbinder {
  private ShareDialogPlusManager.ShareItemViewHolder target;

  public ShareDialogPlusManager$ShareItemViewHolder_ViewBinding(ShareDialogPlusManager.ShareItemViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'image'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareDialogPlusManager.ShareItemViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.text = null;
  }
}
