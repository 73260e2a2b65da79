/*
 * Binds the eight view fields of BaseMapFragment to children of the inflated root and clears them
 * again. The constructor looks up each child by resource id through ButterKnife's Utils, and a
 * missing required view fails with a message naming the field. unbind nulls every field and then
 * rejects further calls. So one binding is matched by at most one unbind, after which the
 * fragment's view fields are null.
 */
package restaurant.guru.fragment.map;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import restaurant.guru.R;

public class BaseMapFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are bound; unbind sets it to null so a repeated unbind is detected.
   */
  private BaseMapFragment target;

  @UiThread
  public BaseMapFragment_ViewBinding(BaseMapFragment target, View source) {
    this.target = target;

    // marker is the one field looked up without a class check, because it is declared as a plain
    // View.
    target.marker = Utils.findRequiredView(source, R.id.marker, "field 'marker'");
    target.locationButton = Utils.findRequiredViewAsType(source, R.id.locationButton, "field 'locationButton'", FloatingActionButton.class);
    target.zoomInButton = Utils.findRequiredViewAsType(source, R.id.zoomInButton, "field 'zoomInButton'", FloatingActionButton.class);
    target.zoomOutButton = Utils.findRequiredViewAsType(source, R.id.zoomOutButton, "field 'zoomOutButton'", FloatingActionButton.class);
    target.zoomViewportButton = Utils.findRequiredViewAsType(source, R.id.zoomViewportButton, "field 'zoomViewportButton'", FloatingActionButton.class);
    target.loadingBar = Utils.findRequiredViewAsType(source, R.id.loadingBar, "field 'loadingBar'", ProgressBar.class);
    target.distanceHint = Utils.findRequiredViewAsType(source, R.id.distanceInfo, "field 'distanceHint'", TextView.class);
    target.longTapHint = Utils.findRequiredViewAsType(source, R.id.longTapHint, "field 'longTapHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMapFragment target = this.target;
    // A second unbind throws here, before any field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.marker = null;
    target.locationButton = null;
    target.zoomInButton = null;
    target.zoomOutButton = null;
    target.zoomViewportButton = null;
    target.loadingBar = null;
    target.distanceHint = null;
    target.longTapHint = null;
  }
}
