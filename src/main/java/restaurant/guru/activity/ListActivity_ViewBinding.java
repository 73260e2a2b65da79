/*
 * Connects ListActivity's view fields to views in its layout, looking each one up by id under a
 * root view and casting it to the field's type, and clears those fields again on unbind.
 */
package restaurant.guru.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import restaurant.guru.R;

public class ListActivity_ViewBinding implements Unbinder {
  private ListActivity target;

  public ListActivity_ViewBinding(ListActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public ListActivity_ViewBinding(ListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has the wrong type, naming the field
    // in the message.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", AppBarLayout.class);
    target.restaurantList = Utils.findRequiredViewAsType(source, R.id.restaurant_list, "field 'restaurantList'", RecyclerView.class);
    target.sortButton = Utils.findRequiredViewAsType(source, R.id.sort_button, "field 'sortButton'", ViewGroup.class);
    target.filterCount = Utils.findRequiredViewAsType(source, R.id.filter_count, "field 'filterCount'", TextView.class);
    target.filterButton = Utils.findRequiredViewAsType(source, R.id.filter_button, "field 'filterButton'", ViewGroup.class);
    target.mapListButton = Utils.findRequiredViewAsType(source, R.id.map_list_button, "field 'mapListButton'", ViewFlipper.class);
  }

  @Override
  public void unbind() {
    ListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.restaurantList = null;
    target.sortButton = null;
    target.filterCount = null;
    target.filterButton = null;
    target.mapListButton = null;
  }
}
