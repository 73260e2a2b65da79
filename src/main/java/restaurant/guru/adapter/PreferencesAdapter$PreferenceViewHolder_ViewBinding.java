/*
 * Connects a PreferencesAdapter.PreferenceViewHolder to the icon, tri-state switch and title views
 * of one preference row, and clears them again on unbind.
 */
package restaurant.guru.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caverock.androidsvg.SVGImageView;

import restaurant.guru.R;
import restaurant.guru.widgets.TriStateSwitch;

public class PreferencesAdapter$PreferenceViewHolder_ViewBinding implements Unbinder {
  private PreferencesAdapter.PreferenceViewHolder target;

  public PreferencesAdapter$PreferenceViewHolder_ViewBinding(
      PreferencesAdapter.PreferenceViewHolder target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", SVGImageView.class);
    target.stateSwitch = Utils.findRequiredViewAsType(source, R.id.stateSwitch, "field 'stateSwitch'", TriStateSwitch.class);
    // The name field is bound to the view with id title.
    target.name = Utils.findRequiredViewAsType(source, R.id.title, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    PreferencesAdapter.PreferenceViewHolder target = this.target;
    // Unbinding twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.stateSwitch = null;
    target.name = null;
  }
}
