/*
 * Links the recommendation holder's title, description and image views to the row layout, and
 * clears them on unbind so the holder no longer refers to the views.
 */
package restaurant.guru.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;

public class RecommendationsRecyclerAdapter$RecomViewHolder_ViewBinding implements Unbinder {
  private RecommendationsRecyclerAdapter.RecomViewHolder target;

  public RecommendationsRecyclerAdapter$RecomViewHolder_ViewBinding(
      RecommendationsRecyclerAdapter.RecomViewHolder target, View source) {
    this.target = target;

    // Only the title is required. The other five views use optional lookups and stay null when the
    // inflated layout lacks the id, which is why the holder null-checks image, icon and the
    // offline toggle.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findOptionalViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.image = Utils.findOptionalViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.gradient = Utils.findOptionalViewAsType(source, R.id.overlay_gradient, "field 'gradient'", ImageView.class);
    target.icon = Utils.findOptionalViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.offlineModeToggle = Utils.findOptionalViewAsType(source, R.id.offline_mode_toggle, "field 'offlineModeToggle'", TextView.class);
  }

  @Override
  public void unbind() {
    RecommendationsRecyclerAdapter.RecomViewHolder target = this.target;
    // Unbinding twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.image = null;
    target.gradient = null;
    target.icon = null;
    target.offlineModeToggle = null;
  }
}
