/*
 * Connects the filter fragment's view fields to views in its inflated layout by id, and
 * disconnects them again. The constructor first lets the base binding fill the inherited fields,
 * then looks up each view here, failing if one is absent or of the wrong type. unbind nulls this
 * class's fields before handing over to the base unbind.
 */
package restaurant.guru.fragment;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import restaurant.guru.R;
import restaurant.guru.widgets.FilterView;

public class FiltersShortFragment_ViewBinding extends BaseFilterFragment_ViewBinding {
    private FiltersShortFragment target;

    public FiltersShortFragment_ViewBinding(FiltersShortFragment target, View view) {
        super(target, view);

        this.target = target;

        // The quoted text names the field in the failure message when the view is missing.
        target.sortFilter = Utils.findRequiredViewAsType(view, R.id.sortFilter, "field 'sortFilter'", FilterView.class);
        target.incityFilter = Utils.findRequiredViewAsType(view, R.id.incityFilter, "field 'incityFilter'", FilterView.class);
        target.distanceFilter = Utils.findRequiredViewAsType(view, R.id.distanceFilter, "field 'distanceFilter'", FilterView.class);
        target.openNowFilter = Utils.findRequiredViewAsType(view, R.id.openNowFilter, "field 'openNowFilter'", FilterView.class);
        target.priceFilter = Utils.findRequiredViewAsType(view, R.id.priceFilter, "field 'priceFilter'", FilterView.class);
        target.clearButton = Utils.findRequiredViewAsType(view, R.id.clearButton, "field 'clearButton'", TextView.class);
        target.filtersScrollView = Utils.findRequiredViewAsType(view, R.id.filtersScroll, "field 'filtersScrollView'", HorizontalScrollView.class);
    }

    @Override
    public void unbind() {
        FiltersShortFragment target = this.target;
        // A second unbind throws instead of doing nothing, because the first one set target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sortFilter = null;
        target.incityFilter = null;
        target.distanceFilter = null;
        target.openNowFilter = null;
        target.priceFilter = null;
        target.clearButton = null;
        target.filtersScrollView = null;

        super.unbind();
    }
}
