/*
 * Binds and clears the four view fields of an ArticleInfoListAdapter article holder with Butter
 * Knife's Unbinder. The constructor stores the target and finds title, image, author and postDate
 * by resource ID under the source view. unbind nulls those fields and drops the target, so it
 * works only once.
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

public class ArticleInfoListAdapter$ArticleInfoViewHolder_ViewBinding implements Unbinder {
  private ArticleInfoListAdapter.ArticleInfoViewHolder target;

  @UiThread
  public ArticleInfoListAdapter$ArticleInfoViewHolder_ViewBinding(ArticleInfoListAdapter.ArticleInfoViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view has another type, so a layout
    // mismatch fails here at bind time.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.postDate = Utils.findRequiredViewAsType(source, R.id.postDate, "field 'postDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleInfoListAdapter.ArticleInfoViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws instead of nulling fields
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.image = null;
    target.author = null;
    target.postDate = null;
  }
}
