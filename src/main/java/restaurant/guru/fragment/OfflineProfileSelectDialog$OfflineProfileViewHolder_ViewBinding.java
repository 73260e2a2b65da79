/*
 * Binds the name and description text views of one offline-profile row to its holder and clears
 * both on unbind; a missing or wrongly typed view makes the lookup throw.
 */
package restaurant.guru.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public class OfflineProfileSelectDialog$OfflineProfileViewHolder_ViewBinding implements Unbinder {
  private OfflineProfileSelectDialog.OfflineProfileViewHolder target;

  @UiThread
  public OfflineProfileSelectDialog$OfflineProfileViewHolder_ViewBinding(
      OfflineProfileSelectDialog.OfflineProfileViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineProfileSelectDialog.OfflineProfileViewHolder target = this.target;
    // Calling unbind a second time throws, since the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the row's view references so the holder no longer keeps them.
    target.name = null;
    target.description = null;
  }
}
