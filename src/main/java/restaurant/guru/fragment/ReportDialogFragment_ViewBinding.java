/*
 * Binds the report dialog's four views by id onto the fragment's fields after the base binding
 * runs, and clears them on unbind.
 */
package restaurant.guru.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import restaurant.guru.R;

public class ReportDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
    private ReportDialogFragment target;

    public ReportDialogFragment_ViewBinding(ReportDialogFragment target, View source) {
        super(target, source);
        this.target = target;

        // Each lookup throws an exception naming the field when the id is missing or the view has
        // another type.
        target.emailInputLayout = Utils.findRequiredViewAsType(source, R.id.email_input_layout, "field 'emailInputLayout'", TextInputLayout.class);
        target.reportInputLayout = Utils.findRequiredViewAsType(source, R.id.report_input_layout, "field 'reportInputLayout'", TextInputLayout.class);
        target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", ViewFlipper.class);
        target.sendButton = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'", Button.class);
    }

    @Override
    public void unbind() {
        ReportDialogFragment target = this.target;
        // Because target is nulled first, a second unbind throws. The fields are cleared before
        // the base unbind runs.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emailInputLayout = null;
        target.reportInputLayout = null;
        target.loadingPanel = null;
        target.sendButton = null;

        super.unbind();
    }
}
