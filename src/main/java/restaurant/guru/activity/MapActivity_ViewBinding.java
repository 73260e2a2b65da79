/*
 * ButterKnife-style binder that finds R.id.sendButton as a Button and assigns it to
 * MapActivity.applyButton; the one-argument constructor searches the window's decor view. unbind
 * nulls the field and the target.
 */
package restaurant.guru.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public class MapActivity_ViewBinding implements Unbinder {
  private MapActivity target;

  public MapActivity_ViewBinding(MapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MapActivity_ViewBinding(MapActivity target, View source) {
    this.target = target;

    target.applyButton = Utils.findRequiredViewAsType(source, R.id.sendButton, "field 'applyButton'", Button.class);
  }

  @Override
  public void unbind() {
    MapActivity target = this.target;
    // A second unbind throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.applyButton = null;
  }
}
