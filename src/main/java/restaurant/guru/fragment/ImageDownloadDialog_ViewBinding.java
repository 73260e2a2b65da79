/*
 * Ties the download dialog's progress and button fields to views of its layout by id, and clears
 * them on unbind. The base binding runs first in the constructor and last in unbind, so inherited
 * fields are bound before these and released after them. A missing view or a wrong type fails the
 * lookup.
 */
package restaurant.guru.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import restaurant.guru.R;

public class ImageDownloadDialog_ViewBinding extends BaseDialogFragment_ViewBinding {
    private ImageDownloadDialog target;

    public ImageDownloadDialog_ViewBinding(ImageDownloadDialog target, View view) {
        super(target, view);

        this.target = target;

        target.progressFraction = Utils.findRequiredViewAsType(view, R.id.progressAsFraction, "field 'progressFraction'", TextView.class);
        target.progressPercent = Utils.findRequiredViewAsType(view, R.id.progressAsPercentage, "field 'progressPercent'", TextView.class);
        target.progressSpeed = Utils.findRequiredViewAsType(view, R.id.progressAverageSpeed, "field 'progressSpeed'", TextView.class);
        target.progressTime = Utils.findRequiredViewAsType(view, R.id.progressTimeRemaining, "field 'progressTime'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.pauseButton = Utils.findRequiredViewAsType(view, R.id.pause_button, "field 'pauseButton'", TextView.class);
        target.cancelButton = Utils.findRequiredViewAsType(view, R.id.cancel_button, "field 'cancelButton'", TextView.class);
    }

    @Override
    public void unbind() {
        ImageDownloadDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference here is what makes a repeated unbind throw.
        this.target = null;

        target.progressFraction = null;
        target.progressPercent = null;
        target.progressSpeed = null;
        target.progressTime = null;
        target.progressBar = null;
        target.pauseButton = null;
        target.cancelButton = null;

        super.unbind();
    }
}
