/*
 * Binds the four title views of the toolbar holder from a source view by resource id, and unbind
 * later clears them. The constructor fails through the library helper if any required view is
 * missing or has the wrong type.
 */
package restaurant.guru.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public class AbstractBaseActivity$ToolbarTitleViewHolder_ViewBinding implements Unbinder {
  private AbstractBaseActivity.ToolbarTitleViewHolder target;

  public AbstractBaseActivity$ToolbarTitleViewHolder_ViewBinding(
      AbstractBaseActivity.ToolbarTitleViewHolder target, View source) {
    this.target = target;

    target.logo = Utils.findRequiredView(source, R.id.toolbar_logo, "field 'logo'");
    target.search = Utils.findRequiredViewAsType(source, R.id.search_title, "field 'search'", EditText.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.plain_title, "field 'title'", TextView.class);
    target.offlineTitle = Utils.findRequiredViewAsType(source, R.id.offline_mode_title, "field 'offlineTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    AbstractBaseActivity.ToolbarTitleViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be released
    // at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.search = null;
    target.title = null;
    target.offlineTitle = null;
  }
}
