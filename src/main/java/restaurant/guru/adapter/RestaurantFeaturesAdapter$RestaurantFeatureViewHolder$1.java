/*
 * Handles a click on a feature row. It keeps the holder, listener, feature and display name passed
 * in when it is created, and on click reports the feature's id and that name to the listener.
 */
package restaurant.guru.adapter;

import android.view.View;

import restaurant.guru.protocol.FeatureTag;

class RestaurantFeaturesAdapter$RestaurantFeatureViewHolder$1 implements View.OnClickListener {
  final RestaurantFeaturesAdapter.RestaurantFeatureViewHolder holder;
  final RestaurantFeaturesAdapter.ActionListener listener;
  final String name;
  final FeatureTag item;

  RestaurantFeaturesAdapter$RestaurantFeatureViewHolder$1(RestaurantFeaturesAdapter.RestaurantFeatureViewHolder holder,
      RestaurantFeaturesAdapter.ActionListener listener, FeatureTag item, String name) {
    this.holder = holder;
    this.listener = listener;
    this.item = item;
    this.name = name;
  }

  @Override
  public void onClick(View view) {
    this.listener.itemClick(this.item.getId(), this.name);
  }
}
