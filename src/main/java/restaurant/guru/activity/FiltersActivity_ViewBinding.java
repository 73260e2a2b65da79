/*
 * Fills FiltersActivity's view fields: the constructor finds each required view by id under a
 * source view, cast to the field's type, and assigns it. unbind sets them back to null.
 */
package restaurant.guru.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public class FiltersActivity_ViewBinding implements Unbinder {
  private FiltersActivity target;

  public FiltersActivity_ViewBinding(FiltersActivity target) {
    // With no source view given, the window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FiltersActivity_ViewBinding(FiltersActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'title'", ViewFlipper.class);
    target.offlineTitle = Utils.findRequiredViewAsType(source, R.id.offline_mode_title, "field 'offlineTitle'", TextView.class);
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_title, "field 'searchInput'", EditText.class);
    target.applyButton = Utils.findRequiredViewAsType(source, R.id.applyButton, "field 'applyButton'", Button.class);
    target.buttonPanel = Utils.findRequiredView(source, R.id.buttonPanel, "field 'buttonPanel'");
  }

  @Override
  public void unbind() {
    FiltersActivity target = this.target;
    // Unbinding works once; the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.offlineTitle = null;
    target.searchInput = null;
    target.applyButton = null;
    target.buttonPanel = null;
  }
}
