/*
 * Binds the dialog's profile RecyclerView on top of the base dialog's bindings: the super
 * constructor binds the base fields first, then profileList is looked up. unbind clears
 * profileList before handing over to the base unbind.
 */
package restaurant.guru.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import restaurant.guru.R;

public class OfflineProfileSelectDialog_ViewBinding extends BaseDialogFragment_ViewBinding {
  private OfflineProfileSelectDialog target;

  @UiThread
  public OfflineProfileSelectDialog_ViewBinding(OfflineProfileSelectDialog target, View source) {
    super(target, source);
    this.target = target;

    target.profileList = Utils.findRequiredViewAsType(source, R.id.profile_list, "field 'profileList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OfflineProfileSelectDialog target = this.target;
    // A second unbind throws here, before the base bindings are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileList = null;

    super.unbind();
  }
}
