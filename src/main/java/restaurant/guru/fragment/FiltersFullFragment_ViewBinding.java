/*
 * Assigns the fragment's view fields from an inflated layout, on top of the binding the base class
 * does. The constructor looks up each view by id and stores it in the target's field; a missing
 * view or one of the wrong type fails at bind time. unbind clears these fields and then the base
 * class's fields, and a second call throws because the target reference is already null.
 */
package restaurant.guru.fragment;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import restaurant.guru.R;
import restaurant.guru.widgets.FilterView;

public class FiltersFullFragment_ViewBinding extends BaseFilterFragment_ViewBinding {
  private FiltersFullFragment target;

  public FiltersFullFragment_ViewBinding(FiltersFullFragment target, View source) {
    // The base binding runs first, so inherited fields are set before these.
    super(target, source);

    this.target = target;

    target.priceFilterTitle = Utils.findRequiredViewAsType(source, R.id.priceFilterTitle, "field 'priceFilterTitle'", TextView.class);
    target.distanceFilterTitle = Utils.findRequiredViewAsType(source, R.id.distanceFilterTitle, "field 'distanceFilterTitle'", TextView.class);
    target.setsFilterTitle = Utils.findRequiredViewAsType(source, R.id.setsFilterTitle, "field 'setsFilterTitle'", TextView.class);
    target.distanceFilter = Utils.findRequiredViewAsType(source, R.id.distanceFilter, "field 'distanceFilter'", FilterView.class);
    target.distanceMin = Utils.findRequiredViewAsType(source, R.id.distance_min, "field 'distanceMin'", TextView.class);
    target.distanceMax = Utils.findRequiredViewAsType(source, R.id.distance_max, "field 'distanceMax'", TextView.class);
    target.distanceSlider = Utils.findRequiredViewAsType(source, R.id.distanceSlider, "field 'distanceSlider'", SeekBar.class);
    target.distanceSelector = Utils.findRequiredView(source, R.id.distanceSelector, "field 'distanceSelector'");
    target.openNowFilter = Utils.findRequiredViewAsType(source, R.id.openNowFilter, "field 'openNowFilter'", FilterView.class);
    target.priceFilter = Utils.findRequiredViewAsType(source, R.id.priceFilter, "field 'priceFilter'", FilterView.class);
    target.setsFilter = Utils.findRequiredViewAsType(source, R.id.setsFilter, "field 'setsFilter'", FilterView.class);
    target.showAllSets = Utils.findRequiredViewAsType(source, R.id.showAllSets, "field 'showAllSets'", TextView.class);
  }

  @Override
  public void unbind() {
    FiltersFullFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference before the fields means any repeated unbind reaches the exception
    // above.
    this.target = null;

    target.priceFilterTitle = null;
    target.distanceFilterTitle = null;
    target.setsFilterTitle = null;
    target.distanceFilter = null;
    target.distanceMin = null;
    target.distanceMax = null;
    target.distanceSlider = null;
    target.distanceSelector = null;
    target.openNowFilter = null;
    target.priceFilter = null;
    target.setsFilter = null;
    target.showAllSets = null;

    super.unbind();
  }
}
