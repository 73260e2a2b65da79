/*
 * Binds the ratings button and its separator for BaseFilterFragment using optional lookups. A
 * layout without these views leaves the fields null, which setShowRatingsVisible and
 * updateShowRatingsButton check for. unbind clears both fields and can run only once.
 */
package restaurant.guru.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public class BaseFilterFragment_ViewBinding implements Unbinder {

    private BaseFilterFragment target;

    @UiThread
    public BaseFilterFragment_ViewBinding(BaseFilterFragment target, View source) {
        this.target = target;

        target.showRatings = Utils.findOptionalViewAsType(source, R.id.showRatings, "field 'showRatings'", ImageView.class);
        target.separator = source.findViewById(R.id.showRatingsSeparator);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseFilterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.showRatings = null;
        target.separator = null;
    }
}
