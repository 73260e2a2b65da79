/*
 * ButterKnife binding that fills the fragment's three picker fields from the inflated view and
 * clears them on unbind. Each lookup throws if the id is missing or the view has another type, and
 * the error message names the field.
 */
package restaurant.guru.fragment;

import android.view.View;
import android.widget.NumberPicker;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public class DayTimePickerFragment_ViewBinding implements Unbinder {
  private DayTimePickerFragment target;

  public DayTimePickerFragment_ViewBinding(DayTimePickerFragment target, View source) {
    this.target = target;

    target.dayPicker = Utils.findRequiredViewAsType(source, R.id.dayPicker, "field 'dayPicker'", NumberPicker.class);
    target.hourPicker = Utils.findRequiredViewAsType(source, R.id.hourPicker, "field 'hourPicker'", NumberPicker.class);
    target.gapPicker = Utils.findRequiredViewAsType(source, R.id.gapPicker, "field 'gapPicker'", NumberPicker.class);
  }

  @Override
  public void unbind() {
    DayTimePickerFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayPicker = null;
    target.hourPicker = null;
    target.gapPicker = null;
  }
}
