/*
 * Butter Knife binding for SubscriptionDialogFragment. The constructor resolves seven required
 * views by id from the source view and writes them into the fragment's package-visible fields.
 * unbind hands the target back once, then nulls each field so the views can be released. Bind
 * happens in onCreateView through ButterKnife.bind, so the fields are only valid between that call
 * and unbind.
 */
package restaurant.guru.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public class SubscriptionDialogFragment_ViewBinding implements Unbinder {
  private SubscriptionDialogFragment target;

  @UiThread
  public SubscriptionDialogFragment_ViewBinding(SubscriptionDialogFragment target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing from the layout or the view has a different type,
    // naming the field in the message.
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", ImageView.class);
    target.sellingText = Utils.findRequiredViewAsType(source, R.id.selling_text, "field 'sellingText'", TextView.class);
    target.featuresTitle = Utils.findRequiredViewAsType(source, R.id.features_title, "field 'featuresTitle'", TextView.class);
    target.btnSubShort = Utils.findRequiredViewAsType(source, R.id.btn_sub_short, "field 'btnSubShort'", TextView.class);
    target.btnSubLong = Utils.findRequiredViewAsType(source, R.id.btn_sub_long, "field 'btnSubLong'", TextView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.subs_bg, "field 'background'", ImageView.class);
    target.featureListContainer = Utils.findRequiredViewAsType(source, R.id.feature_list_container, "field 'featureListContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscriptionDialogFragment target = this.target;
    // A second call throws, because the target reference is dropped on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding the old view tree.
    target.closeButton = null;
    target.sellingText = null;
    target.featuresTitle = null;
    target.btnSubShort = null;
    target.btnSubLong = null;
    target.background = null;
    target.featureListContainer = null;
  }
}
