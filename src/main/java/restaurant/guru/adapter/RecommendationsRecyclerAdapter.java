/*
 * Feeds a RecyclerView with recommendation rows, placed after optional head rows: a location card
 * built from the stored default location, a mall card, and a preference button. The overrides
 * supply the head count, separate view types for head and list positions, one holder per type, and
 * binding that takes an isHead flag. Every type shares one holder class. That holder fills only
 * the views present in its layout and skips reloading an image whose url has not changed.
 */
package restaurant.guru.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import restaurant.guru.R;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.activity.BaseActivity;
import restaurant.guru.protocol.FeatureTag;
import restaurant.guru.protocol.ListItem;
import restaurant.guru.protocol.LocData;
import restaurant.guru.protocol.Place;
import restaurant.guru.protocol.Recommendation;
import restaurant.guru.util.GlideApp;
import restaurant.guru.util.GlideAppModule;
import restaurant.guru.util.GlideAppProxy;
import restaurant.guru.util.OfflineMode;
import restaurant.guru.util.StoredData;
import restaurant.guru.util.Utils;
import restaurant.guru.widgets.CommonViewHolder;

public class RecommendationsRecyclerAdapter extends BaseListRecyclerAdapter<ListItem> {

	/**
	 * MALL has no case of its own in getItemViewHolder, so it falls through to the full
	 * recommendation layout along with RECOMMENDATION.
	 */
	enum ItemViewType {
		LOCATION, MALL, PREFERENCE, RECOMMENDATION, RECOMMENDATION_SMALL
	}

	protected class RecomViewHolder extends CommonViewHolder.ListViewHolder {

		@BindView(R.id.title) TextView title;
		@BindView(R.id.description) TextView description;
		@BindView(R.id.image)    protected ImageView image;
		@BindView(R.id.overlay_gradient)    protected ImageView gradient;
		@BindView(R.id.icon)    protected ImageView icon;
		@BindView(R.id.offline_mode_toggle) protected TextView offlineModeToggle;

		String imageUrl;
		String iconUrl;

		public RecomViewHolder(View itemView, CommonViewHolder.ViewHolderListener listener) {
			super(itemView, listener);
			ButterKnife.bind(this, itemView);

			title.setTypeface(Utils.akrobatBold);
			// The toggle exists only in some layouts, hence the null check, and it starts hidden.
			if (offlineModeToggle != null) {
				offlineModeToggle.setVisibility(View.GONE);
			}
			// Only card layouts get corner overlap prevention turned off.
			if (itemView instanceof CardView) {
				((CardView) itemView).setPreventCornerOverlap(false);
			}
		}

		/**
		 * Cycles offline mode: it turns the mode off when active, on when available, and otherwise
		 * asks the hosting activity to show its offline mode screen. That last step is skipped
		 * when a switch is already queued or when the context is not a BaseActivity.
		 */
		private void onOfflineModeClick(View view) {
			if (OfflineMode.isInOfflineMode()) {
				OfflineMode.setOfflineMode(false);
			} else if (OfflineMode.isOfflineModeAvailable()) {
				OfflineMode.setOfflineMode(true);
			} else if (!OfflineMode.isOfflineModeQueued()) {
				Context context = view.getContext();
				if (context instanceof BaseActivity) {
					((BaseActivity) context).showOfflineMode();
				}
			}
		}

		public void fill(ListItem item) {
			if (item == null) return;

			// The image reloads when its url differs from the one last loaded into this holder,
			// and also whenever the url is null. A recycled holder showing the same picture
			// therefore skips Glide.
			if (image != null && (item.image == null || !item.image.equals(imageUrl))) {
				imageUrl = item.image;

				GlideAppProxy glide = GlideAppModule.getRequest(itemView);
				// A null request skips loading, although imageUrl already holds the new value.
				if (glide != null) {
					glide.load(imageUrl)
							.placeholder(R.drawable.blured_stub)
							.into(image);
				}
			}

			if (item instanceof Recommendation) {
				Recommendation recItem = (Recommendation) item;
				if (icon != null) {
					if (recItem.isArticle()) {
						// Articles always show the fixed drawable. iconUrl is cleared.
						iconUrl = null;
						GlideApp.with(itemView).load(R.drawable.drawer_articles).into(icon);
					} else if (recItem.icon == null || !recItem.icon.equals(iconUrl)) {
						iconUrl = recItem.icon;

						GlideAppProxy glide = GlideAppModule.getRequest(itemView);
						if (glide != null) {
							glide.load(iconUrl).into(icon);
						}
					}
				}

				// Recommendations take their title from getName, while Place items use the raw
				// name field below.
				title.setText(recItem.getName());
			}

			// Any item that is not a Place hides the offline toggle, including the FeatureTag used
			// for head rows when the city row is off.
			if (item instanceof Place) {
				title.setText(item.name);
			} else if (offlineModeToggle != null) {
				offlineModeToggle.setVisibility(View.GONE);
			}
		}

		public void clean() {
			// Nothing to release.
		}
	}

	private Place locationItem;
	private Place mallItem;
	private boolean showSmall = false;
	private boolean showCityName = false;
	private boolean showPreference;

	public RecommendationsRecyclerAdapter(Context context, CommonViewHolder.ReloadListener reloadListener,
			CommonViewHolder.PageLoader pageLoader) {
		super(context, reloadListener, pageLoader);
		setHasStableIds(true);
	}

	/**
	 * Replaces the list content and capacity, then rebuilds the location head item from the stored
	 * default location.
	 */
	public void setData(List<Recommendation> items, int capacity) {
		data.clear();
		data.addAll(items);
		this.capacity = capacity;

		getLocationItems();
	}

	public void setShowSmall(boolean showSmall) {
		this.showSmall = showSmall;
	}

	public void setShowCityName(boolean showCityName) {
		this.showCityName = showCityName;
	}

	public void setShowPreference(boolean showPreference) {
		this.showPreference = showPreference;
	}

	@Override
	public int getHeadItemSize() {
		int headSize = 0;

		if (showCityName) {
			headSize++;
		}
		if (showCityName && mallItem != null) {
			headSize++;
		}
		if (showPreference) {
			headSize++;
		}

		return headSize;
	}

	/**
	 * Builds the Place shown as the location head row. Its image is the city image when the
	 * default location has a city part, and an empty string otherwise. Its name comes from
	 * getLocationName.
	 */
	private void getLocationItems() {
		Context context = RestaurantGuide.getContext();
		LocData locData = StoredData.get(context).getDefaultLocation();
		locationItem = new Place();
		locationItem.image = locData.hasLocationType(Place.Type.CITY) ? locData.getPlace(Place.Type.CITY).image: "";
		locationItem.name = locData.getLocationName(null);
	}

	@Override
	public int getListItemViewType(int position) {
		return showSmall ? ItemViewType.RECOMMENDATION_SMALL.ordinal() : ItemViewType.RECOMMENDATION.ordinal();
	}

	@Override
	public int getHeadItemViewType(int position) {
		// When the city row is on, position 0 is the location row and position 1 is the mall row
		// if a mall exists. Every other head position is the preference button. For example, with
		// showCityName off and preference on, the button sits at position 0.
		return position == 0 && showCityName ? ItemViewType.LOCATION.ordinal() :
				position == 1 && showCityName && mallItem != null ? ItemViewType.MALL.ordinal() :
						ItemViewType.PREFERENCE.ordinal();
	}

	@Override
	public RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
		int layoutId;
		switch (ItemViewType.values()[viewType]) {
			case LOCATION:
				layoutId = R.layout.city_head_item;
				break;
			case RECOMMENDATION_SMALL:
				layoutId = R.layout.default_list_item;
				break;
			case PREFERENCE:
				layoutId = R.layout.pref_main_btn;
				break;
			default:
				layoutId = R.layout.recommendation_view;
				break;
		}
		View view = inflater.inflate(layoutId, parent, false);
		return new RecomViewHolder(view, this);
	}

	@Override
	public void bindHolder(RecyclerView.ViewHolder holder, int position, boolean isHead) {
		// While the city row is on, head position 0 binds locationItem and any other head position
		// binds mallItem. With the city row off, each head row gets a new FeatureTag.
		ListItem item = isHead ? (showCityName ? (position == 0 ? locationItem : mallItem) : new FeatureTag()) : data.get(position);
		if (holder instanceof RecomViewHolder) {
			((RecomViewHolder) holder).fill(item);
		}
	}

	@Override
	public void itemClick(View view, int position, boolean isHead) {
		if (reloadListener != null) {
			// Any head row click reports locationItem, whichever head row was tapped. List clicks
			// report the item at that position.
			reloadListener.itemClick(view, isHead ? locationItem : data.get(position));
		}
	}

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		// clean has nothing to release.
		if (holder instanceof RecomViewHolder) {
			((RecomViewHolder) holder).clean();
		}
	}
}
