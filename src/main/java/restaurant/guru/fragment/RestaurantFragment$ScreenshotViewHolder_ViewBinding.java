/*
 * Binds the screenshot holder's count text, the two image panels and five image slots to views in
 * the screenshots panel, and nulls them all in unbind. Seven of the eight lookups are required;
 * the third left image is optional, so layouts without it still bind. unbind works once and throws
 * after the target has been cleared.
 */
package restaurant.guru.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public class RestaurantFragment$ScreenshotViewHolder_ViewBinding implements Unbinder {
  private RestaurantFragment.ScreenshotViewHolder target;

  @UiThread
  public RestaurantFragment$ScreenshotViewHolder_ViewBinding(RestaurantFragment.ScreenshotViewHolder target,
      View source) {
    this.target = target;

    target.allImagesText = Utils.findRequiredViewAsType(source, R.id.all_images, "field 'allImagesText'", TextView.class);
    target.leftImagesPanel = Utils.findRequiredViewAsType(source, R.id.left_images_panel, "field 'leftImagesPanel'", ViewGroup.class);
    target.rightImagesPanel = Utils.findRequiredViewAsType(source, R.id.right_images_panel, "field 'rightImagesPanel'", ViewGroup.class);
    target.firstLeftImage = Utils.findRequiredViewAsType(source, R.id.first_left_image, "field 'firstLeftImage'", ImageView.class);
    target.secondLeftImage = Utils.findRequiredViewAsType(source, R.id.second_left_image, "field 'secondLeftImage'", ImageView.class);
    // A missing third_left_image leaves this field null instead of failing; the holder stores it
    // in its image slot array, whose loop skips null slots.
    target.thirdLeftImage = Utils.findOptionalViewAsType(source, R.id.third_left_image, "field 'thirdLeftImage'", ImageView.class);
    target.firstRightImage = Utils.findRequiredViewAsType(source, R.id.first_right_image, "field 'firstRightImage'", ImageView.class);
    target.secondRightImage = Utils.findRequiredViewAsType(source, R.id.second_right_image, "field 'secondRightImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RestaurantFragment.ScreenshotViewHolder target = this.target;
    // Reading the target into a local first lets the method clear this.target and still null the
    // holder's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allImagesText = null;
    target.leftImagesPanel = null;
    target.rightImagesPanel = null;
    target.firstLeftImage = null;
    target.secondLeftImage = null;
    target.thirdLeftImage = null;
    target.firstRightImage = null;
    target.secondRightImage = null;
  }
}
