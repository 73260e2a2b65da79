/*
 * Binds the title, teaser and image fields of an ArticleListRecyclerAdapter article holder to
 * views found by resource ID under the source view, and clears them again. The target is kept so
 * that unbind can null each field.
 */
package restaurant.guru.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public class ArticleListRecyclerAdapter$ArticleInfoViewHolder_ViewBinding implements Unbinder {
  private ArticleListRecyclerAdapter.ArticleInfoViewHolder target;

  @UiThread
  public ArticleListRecyclerAdapter$ArticleInfoViewHolder_ViewBinding(ArticleListRecyclerAdapter.ArticleInfoViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view has a different type, so a mismatched
    // layout fails at bind time.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.teaser = Utils.findRequiredViewAsType(source, R.id.teaser, "field 'teaser'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleListRecyclerAdapter.ArticleInfoViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.teaser = null;
    target.image = null;
  }
}
