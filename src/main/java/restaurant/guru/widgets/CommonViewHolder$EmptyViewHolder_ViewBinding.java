/*
 * Fills an EmptyViewHolder's view fields from its layout and nulls them on unbind.
 * ButterKnife.bind finds this class by the holder's class name plus _ViewBinding.
 */
package restaurant.guru.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public class CommonViewHolder$EmptyViewHolder_ViewBinding implements Unbinder {
  private CommonViewHolder.EmptyViewHolder target;

  public CommonViewHolder$EmptyViewHolder_ViewBinding(CommonViewHolder.EmptyViewHolder target,
      View source) {
    this.target = target;

    // Optional lookup: the field is null when the layout lacks this id, which is why
    // EmptyViewHolder.fill checks it.
    target.messageImage = Utils.findOptionalViewAsType(source, R.id.messageImage, "field 'messageImage'", ImageView.class);
    target.messageText = Utils.findRequiredViewAsType(source, R.id.messageText, "field 'messageText'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonViewHolder.EmptyViewHolder target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageImage = null;
    target.messageText = null;
  }
}
