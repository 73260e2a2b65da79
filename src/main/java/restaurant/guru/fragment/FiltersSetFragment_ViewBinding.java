/*
 * Binds FiltersSetFragment's five view fields to views in the inflated layout by id, and nulls
 * them again on unbind.
 */
package restaurant.guru.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;
import restaurant.guru.widgets.FilterView;

public class FiltersSetFragment_ViewBinding implements Unbinder {

    private FiltersSetFragment target;

    public FiltersSetFragment_ViewBinding(FiltersSetFragment target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if its id is missing or the view has a
        // different type.
        target.searchField = Utils.findRequiredViewAsType(source, R.id.search, "field 'searchField'", EditText.class);
        target.setListTabs = Utils.findRequiredViewAsType(source, R.id.setListTabs, "field 'setListTabs'", FilterView.class);
        target.setList = Utils.findRequiredViewAsType(source, R.id.setList, "field 'setList'", ListView.class);
        target.apply = Utils.findRequiredViewAsType(source, R.id.applyButton, "field 'apply'", Button.class);
        target.loadingBar = Utils.findRequiredViewAsType(source, R.id.loading_bar, "field 'loadingBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        FiltersSetFragment target = this.target;
        // A second unbind is rejected. The target reference is cleared first, so afterwards the
        // binding no longer holds the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchField = null;
        target.setListTabs = null;
        target.setList = null;
        target.apply = null;
        target.loadingBar = null;
    }
}
