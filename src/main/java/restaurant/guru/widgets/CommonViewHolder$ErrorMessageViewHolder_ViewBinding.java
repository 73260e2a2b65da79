/*
 * Extends the empty-state binding for ErrorMessageViewHolder. The super constructor binds the
 * message image and text, then this class adds the reload button and the offline message.
 */
package restaurant.guru.widgets;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import restaurant.guru.R;

public final class CommonViewHolder$ErrorMessageViewHolder_ViewBinding extends CommonViewHolder$EmptyViewHolder_ViewBinding {
  /**
   * Kept apart from the parent's private target so each class clears its own fields.
   */
  private CommonViewHolder.ErrorMessageViewHolder target;

  public CommonViewHolder$ErrorMessageViewHolder_ViewBinding(
      CommonViewHolder.ErrorMessageViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.reloadButton = Utils.findRequiredViewAsType(source, R.id.reloadButton, "field 'reloadButton'", TextView.class);
    target.offlineMessage = Utils.findRequiredViewAsType(source, R.id.offlineMessage, "field 'offlineMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonViewHolder.ErrorMessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reloadButton = null;
    target.offlineMessage = null;

    // Runs last so the parent clears the shared fields and its own target.
    super.unbind();
  }
}
