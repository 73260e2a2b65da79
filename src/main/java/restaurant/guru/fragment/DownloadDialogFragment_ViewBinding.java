/*
 * ButterKnife binding that extends the base dialog's binding. The super constructor binds the base
 * fields first, and then this class fills the seven progress and button fields from the same view.
 * Unbind clears these fields before handing off to the base unbind, and a second unbind throws.
 */
package restaurant.guru.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import restaurant.guru.R;

public class DownloadDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private DownloadDialogFragment target;

  public DownloadDialogFragment_ViewBinding(DownloadDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type.
    target.progressFraction = Utils.findRequiredViewAsType(source, R.id.progressAsFraction, "field 'progressFraction'", TextView.class);
    target.progressPercent = Utils.findRequiredViewAsType(source, R.id.progressAsPercentage, "field 'progressPercent'", TextView.class);
    target.progressSpeed = Utils.findRequiredViewAsType(source, R.id.progressAverageSpeed, "field 'progressSpeed'", TextView.class);
    target.progressTime = Utils.findRequiredViewAsType(source, R.id.progressTimeRemaining, "field 'progressTime'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.pauseButton = Utils.findRequiredViewAsType(source, R.id.pause_button, "field 'pauseButton'", TextView.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancelButton'", TextView.class);
  }

  @Override
  public void unbind() {
    DownloadDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressFraction = null;
    target.progressPercent = null;
    target.progressSpeed = null;
    target.progressTime = null;
    target.progressBar = null;
    target.pauseButton = null;
    target.cancelButton = null;

    // Base bindings are cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}
