/*
 * Connects a ReviewPhotoHolder to the views of one photo list item and releases them later. The
 * constructor finds the image, remove button, progress and dim views inside the item view and
 * stores them on the holder, and unbind sets those fields back to null.
 */
package restaurant.guru.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public class ReviewDialogFragment$ReviewPhotoHolder_ViewBinding implements Unbinder {
  private ReviewDialogFragment.ReviewPhotoHolder target;

  public ReviewDialogFragment$ReviewPhotoHolder_ViewBinding(ReviewDialogFragment.ReviewPhotoHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.removeBtn = Utils.findRequiredView(source, R.id.remove, "field 'removeBtn'");
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progressDim = Utils.findRequiredView(source, R.id.progress_dim, "field 'progressDim'");
  }

  @Override
  public void unbind() {
    ReviewDialogFragment.ReviewPhotoHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.removeBtn = null;
    target.progress = null;
    target.progressDim = null;
  }
}
