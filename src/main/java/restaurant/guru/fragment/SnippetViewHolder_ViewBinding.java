/*
 * Butter Knife binding for SnippetViewHolder. The constructor looks up three required TextViews by
 * id and assigns them to the holder's fields. unbind clears those fields and drops the target.
 */
package restaurant.guru.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public class SnippetViewHolder_ViewBinding implements Unbinder {
  private SnippetViewHolder target;

  @UiThread
  public SnippetViewHolder_ViewBinding(SnippetViewHolder target, View source) {
    this.target = target;

    // Each lookup fails when the id is absent from source or the view is not a TextView.
    target.snippetText = Utils.findRequiredViewAsType(source, R.id.snippet_text, "field 'snippetText'", TextView.class);
    target.ratingText = Utils.findRequiredViewAsType(source, R.id.ratingText, "field 'ratingText'", TextView.class);
    target.readMoreButton = Utils.findRequiredViewAsType(source, R.id.read_more_button, "field 'readMoreButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SnippetViewHolder target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.snippetText = null;
    target.ratingText = null;
    target.readMoreButton = null;
  }
}
