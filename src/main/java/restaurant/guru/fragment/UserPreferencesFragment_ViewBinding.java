/*
 * Butter Knife binding for UserPreferencesFragment. The constructor resolves the preference grid
 * and caption by id into the fragment's fields, and unbind clears them once.
 */
package restaurant.guru.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;
import restaurant.guru.widgets.FilterView;

public class UserPreferencesFragment_ViewBinding implements Unbinder {
  private UserPreferencesFragment target;

  @UiThread
  public UserPreferencesFragment_ViewBinding(UserPreferencesFragment target, View source) {
    this.target = target;

    // Fails when the id is missing or the view is not a FilterView.
    target.prefrences = Utils.findRequiredViewAsType(source, R.id.prefrences, "field 'prefrences'", FilterView.class);
    target.topCaption = Utils.findRequiredViewAsType(source, R.id.topCaption, "field 'topCaption'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPreferencesFragment target = this.target;
    // Calling unbind twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prefrences = null;
    target.topCaption = null;
  }
}
