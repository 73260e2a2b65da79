/*
 * Binds the BaseDialogFragment view fields, which are the title, close button, both containers,
 * the prompt text and the two prompt buttons, to views found by id in the dialog layout. Every
 * lookup is required and type-checked, so a missing or mismatched view fails during binding.
 * unbind clears all of these fields and may be called only once per instance.
 */
package restaurant.guru.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public class BaseDialogFragment_ViewBinding implements Unbinder {

    private BaseDialogFragment target;

    @UiThread
    public BaseDialogFragment_ViewBinding(BaseDialogFragment target, View source) {
        this.target = target;

        // This repeats the manual lookups made in onCreateView for the containers and prompt
        // views, so those fields end up holding the same views.
        target.title = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'title'", TextView.class);
        target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", ImageView.class);
        target.dialogContainer = Utils.findRequiredViewAsType(source, R.id.dialog_container, "field 'dialogContainer'", ViewGroup.class);
        target.promptContainer = Utils.findRequiredViewAsType(source, R.id.prompt_container, "field 'promptContainer'", ViewGroup.class);
        target.messageText = Utils.findRequiredViewAsType(source, R.id.prompt_message, "field 'messageText'", TextView.class);
        target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancelButton'", TextView.class);
        target.okButton = Utils.findRequiredViewAsType(source, R.id.ok_button, "field 'okButton'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseDialogFragment target = this.target;
        // Releasing the target before clearing the fields means a repeated unbind throws here
        // instead of clearing them twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.closeButton = null;
        target.dialogContainer = null;
        target.promptContainer = null;
        target.messageText = null;
        target.cancelButton = null;
        target.okButton = null;
    }
}
