/*
 * Binds the pager fragment's seven views from its layout (pager, toolbar, previous and next
 * buttons, description text, app bar and description panel) and clears them all on unbind. Each
 * lookup throws if no view has the id or the view has the wrong type.
 */
package restaurant.guru.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import restaurant.guru.R;

public class ImagePagerFragment_ViewBinding implements Unbinder {
  private ImagePagerFragment target;

  @UiThread
  public ImagePagerFragment_ViewBinding(ImagePagerFragment target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.image_pager, "field 'pager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.prevButton = Utils.findRequiredViewAsType(source, R.id.prev_button, "field 'prevButton'", ImageView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'nextButton'", ImageView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBarLayout'", AppBarLayout.class);
    target.descriptionPanel = Utils.findRequiredViewAsType(source, R.id.description_panel, "field 'descriptionPanel'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagePagerFragment target = this.target;
    // A second unbind throws, because the first one already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so no views stay referenced after
    // unbinding; a newly bound view must be added in both places.
    target.pager = null;
    target.toolbar = null;
    target.prevButton = null;
    target.nextButton = null;
    target.description = null;
    target.appBarLayout = null;
    target.descriptionPanel = null;
  }
}
