/*
 * Binds the review dialog's input layouts, review text, rating, loading panel, send and add-photo
 * buttons, photo list and form container to the fragment's fields, after the base class has bound
 * its own views, and clears them again on unbind.
 */
package restaurant.guru.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import restaurant.guru.R;

public class ReviewDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private ReviewDialogFragment target;

  /**
   * Each lookup needs its view inside source; a missing view, or one of the wrong type, fails with
   * an exception that names the field.
   */
  public ReviewDialogFragment_ViewBinding(ReviewDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    target.nameInputLayout = Utils.findRequiredViewAsType(source, R.id.name_input_layout, "field 'nameInputLayout'", TextInputLayout.class);
    target.emailInputLayout = Utils.findRequiredViewAsType(source, R.id.email_input_layout, "field 'emailInputLayout'", TextInputLayout.class);
    target.reviewInputLayout = Utils.findRequiredViewAsType(source, R.id.review_input_layout, "field 'reviewInputLayout'", TextInputLayout.class);
    target.reviewContent = Utils.findRequiredViewAsType(source, R.id.user_review, "field 'reviewContent'", EditText.class);
    target.reviewRating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'reviewRating'", RatingBar.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", ViewFlipper.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'", Button.class);
    target.addPhotoButton = Utils.findRequiredView(source, R.id.add_photo_btn, "field 'addPhotoButton'");
    target.photosList = Utils.findRequiredViewAsType(source, R.id.photos_list, "field 'photosList'", RecyclerView.class);
    target.reviewForm = Utils.findRequiredView(source, R.id.review_form, "field 'reviewForm'");
  }

  /**
   * Throws if called twice; it clears this class's fields first and then lets the base class
   * release its own, the reverse of the constructor's order.
   */
  @Override
  public void unbind() {
    ReviewDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameInputLayout = null;
    target.emailInputLayout = null;
    target.reviewInputLayout = null;
    target.reviewContent = null;
    target.reviewRating = null;
    target.loadingPanel = null;
    target.sendButton = null;
    target.addPhotoButton = null;
    target.photosList = null;
    target.reviewForm = null;

    super.unbind();
  }
}
