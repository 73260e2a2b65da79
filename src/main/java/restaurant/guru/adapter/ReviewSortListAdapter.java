/*
 * Supplies a list of review sort choices as rows: one entry per recognised rating agency, plus
 * fixed sort-by-date and sort-by-language entries. setAgencyRatings rebuilds the list and picks
 * the selected entry, and updateCount later fills in review counts. getView or updateItemsLayout
 * then render rows through ReviewSortItemViewHolder, which shows a title with its count, an icon
 * and an agency-specific rating widget. updateItemsLayout fills a plain container directly and
 * moves the selected entry to the top. Agency rows stay hidden until they have a positive count,
 * so updateCount must follow setAgencyRatings for them to appear.
 */
package restaurant.guru.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import restaurant.guru.Enums;
import restaurant.guru.R;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.protocol.AgencyRating;
import restaurant.guru.protocol.ListItem;
import restaurant.guru.util.CustomTypefaceSpan;
import restaurant.guru.util.Utils;
import restaurant.guru.widgets.CommonViewHolder;
import restaurant.guru.widgets.DefaultRatingView;
import restaurant.guru.widgets.FacebookRatingView;
import restaurant.guru.widgets.GoogleRatingView;
import restaurant.guru.widgets.IRatingView;
import restaurant.guru.widgets.TripadvisorRatingView;
import restaurant.guru.widgets.YelpRatingView;

public class ReviewSortListAdapter extends BaseAdapter {
	/**
	 * Fixed ids of the two sort entries; agency entries use their enum ordinal instead.
	 */
	public static final int SORT_BY_DATE_ITEM_ID = 10,
	                        SORT_BY_LANGUAGE_ITEM_ID = 20;

	/**
	 * One selectable row. service is null for the sort entries, which getView and the holder use
	 * to tell them apart.
	 */
	public class AgencyItem extends ListItem {
		Enums.Rating service;
		int reviewCount;
		float rating;

		public AgencyItem(Enums.Rating service, int reviewCount, float rating) {
			this.id = service.ordinal();
			this.service = service;
			this.reviewCount = reviewCount;
			this.rating = rating;
			this.name = service.name();
			this.imageId = service.getIcon();
		}

		public AgencyItem(int id, String name, int imageId) {
			this.id = id;
			this.name = name;
			this.imageId = imageId;
		}

		/**
		 * Lowercased service name, the same form updateCount uses as a map key; it is empty for
		 * the sort entries.
		 */
		public String getAgency() {
			return service != null ? service.toString().toLowerCase() : "";
		}
	}

	private final CommonViewHolder.ActionListener listener;

	private final LayoutInflater inflater;

	private List<AgencyItem> data = new ArrayList<>();
	private AgencyItem selected;

	private boolean serviceIsVisible = true;

	private final AgencyItem sortByDate;
	private final AgencyItem sortByLanguage;
	private final String agencyNameFormat;

	public AgencyItem getSelected() {
		return selected;
	}

	/**
	 * Keys that Enums.Rating.from does not recognise are dropped, and the two sort entries are
	 * appended last, date before language. selected is replaced only when agencyName matches a
	 * listed agency; otherwise it keeps its earlier value and falls back to sortByDate only when
	 * none was set.
	 */
	public void setAgencyRatings(Map<String, AgencyRating> reviewAgencies, String agencyName) {
		data.clear();
		Enums.Rating selectedService = Enums.Rating.from(agencyName);
		if (reviewAgencies != null) {
			for (String name : reviewAgencies.keySet()) {
				Enums.Rating service = Enums.Rating.from(name);
				if (service != null) {
					AgencyRating agencyItem = reviewAgencies.get(name);
					AgencyItem item = new AgencyItem(service, 0, agencyItem.rating);
					if (service == selectedService) {
						selected = item;
					}
					data.add(item);
				}
			}
		}
		data.add(sortByDate);
		data.add(sortByLanguage);
		if (selected == null) {
			selected = sortByDate;
		}
	}

	/**
	 * A null map leaves every count unchanged, and a missing key sets that entry's count to 0.
	 * Example: {"google": 12, "total": 30} gives Google 12, any other agency 0, sort by date 30
	 * and sort by language 0.
	 */
	public void updateCount(Map<String, Integer> reviewsCountMap) {
		if (reviewsCountMap != null) {
			for (AgencyItem item : data) {
				if (item.service != null) {
					Integer count = reviewsCountMap.get(item.service.toString().toLowerCase());
					item.reviewCount = count != null ? count : 0;
				}
			}

			Integer count = reviewsCountMap.get("total");
			Integer probablyLangCount = reviewsCountMap.get("prefer_lang");
			sortByDate.reviewCount = count != null ? count : 0;
			sortByLanguage.reviewCount = probablyLangCount != null ? probablyLangCount : 0;
		}
	}

	public void setSelected(AgencyItem item) {
		selected = item;
	}

	public ReviewSortListAdapter(Context context, final CommonViewHolder.ActionListener listener) {
		this.listener = listener;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.sortByDate = new AgencyItem(SORT_BY_DATE_ITEM_ID, Utils.getString(R.string.sort_by_date), R.drawable.sort_rating);
		// The lowercased display name of the current locale's language, with its ending rewritten
		// by replace, is inserted into the sort_by_lang text.
		final String currentLang = RestaurantGuide.getCurrentLocale().getDisplayLanguage().toLowerCase().replace("ий", "ом");
		this.sortByLanguage = new AgencyItem(SORT_BY_LANGUAGE_ITEM_ID, Utils.getString(R.string.sort_by_lang, currentLang), R.drawable.sort_rating);
		 agencyNameFormat = Utils.getString(R.string.sort_by_agency);
	}

	public void updateItemsLayout(ViewGroup container, AgencyItem selected) {
		this.selected = selected;
		updateItemsLayout(container);
	}

	/**
	 * Reuses existing children, inflates rows for missing ones and removes surplus children, each
	 * time at position data.size() so the next extra shifts into that slot. Example with four
	 * entries and selectedIndex 2: children 0 to 3 show entries 2, 0, 1, 3. With no selection
	 * found (-1), children show the entries in list order.
	 */
	public void updateItemsLayout(ViewGroup container) {
		if (container == null)
			return;
		int selectedIndex = getItemPosition(this.selected);
		int count = Math.max(container.getChildCount(), data.size());
		for (int i = 0; i < count; i++) {
			if (i < data.size()) {
				// the selected item is shown first, the items before it shift down by one
				int index = i == 0 && selectedIndex >= 0 ? selectedIndex : (i <= selectedIndex ? i - 1 : i);
				if (i < container.getChildCount()) {
					getView(index, container.getChildAt(i), null);
				} else {
					container.addView(getView(index, null, null));
				}
			} else {
				container.removeViewAt(data.size());
			}
		}
	}

	private int getItemPosition(AgencyItem item) {
		return item != null ? data.indexOf(item) : -1;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.review_sort_item, parent, false);
		}
		// Reuses the holder only when the tag already is one; otherwise it binds a new holder to
		// the view.
		ReviewSortItemViewHolder holder = convertView.getTag() != null && convertView.getTag() instanceof ReviewSortItemViewHolder ? (ReviewSortItemViewHolder) convertView.getTag() : new ReviewSortItemViewHolder(convertView);
		convertView.setTag(holder);

		final AgencyItem item = (AgencyItem) getItem(position);
		holder.fill(item, listener);
		// Sort entries are always shown. Agency rows need service rows enabled and a count above
		// 0, so they stay hidden before updateCount.
		holder.setVisible(item.service == null || (serviceIsVisible && item.reviewCount > 0));
		return convertView;
	}

	/**
	 * Takes effect on the next getView or updateItemsLayout; rows already drawn keep their
	 * visibility.
	 */
	public void setServiceItemsVisible(boolean visible) {
		this.serviceIsVisible = visible;
	}

	/**
	 * Wraps one inflated row; fill may be called again on the same holder as rows are reused.
	 */
	public static class ReviewSortItemViewHolder {
		@BindView(R.id.title) protected TextView title;
		@BindView(R.id.ratingSwitcher) protected ViewFlipper ratingSwitcher;
		@BindView(R.id.arrowButton) protected ImageView arrow;
		@BindView(R.id.googleRatingBar) protected GoogleRatingView googleRating;
		@BindView(R.id.yelpRatingBar) protected YelpRatingView yelpRating;
		@BindView(R.id.tripadvisorRatingBar) protected TripadvisorRatingView tripadvisorRating;
		@BindView(R.id.facebookRatingBar) protected FacebookRatingView facebookRating;
		@BindView(R.id.defaultRatingBar) protected DefaultRatingView defaultRating;
		@BindView(R.id.icon) protected ImageView icon;

		private final View itemView;

		private boolean isService;

		public ReviewSortItemViewHolder(View view) {
			ButterKnife.bind(this, view);
			this.itemView = view;
			title.setTypeface(Utils.robotoRegular);

			// Hidden but still taking space until setArrowVisible is called.
			arrow.setVisibility(View.INVISIBLE);
		}

		public View getItemView() {
			return itemView;
		}

		public void setVisible(boolean visible) {
			if (itemView != null) {
				itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		}

		/**
		 * Hiding here uses GONE, unlike the INVISIBLE start state; upsideDown turns the arrow by
		 * 180 degrees.
		 */
		public void setArrowVisible(boolean visible, boolean upsideDown) {
			arrow.setVisibility(visible ? View.VISIBLE : View.GONE);
			arrow.setRotation(upsideDown ? 180f : 0f);
		}

		public void fill(final AgencyItem item, final CommonViewHolder.ActionListener listener) {
			// Nothing in the row changes for a null item.
			if (item == null) {
				return;
			}
			if (listener != null) {
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						listener.itemClick(itemView, item);
					}
				});
			}

			// Tripadvisor is shortened to Trip, and the count is appended only when above 0, in
			// grey from the end of the name. Example: Google with 12 reviews becomes "Google /
			// 12", with the span from index 6 to 11.
			String agencyName = "tripadvisor".equals(item.name.toLowerCase()) ? "Trip" : item.name;
			SpannableStringBuilder titleStringBuidler = new SpannableStringBuilder(agencyName);
			if (item.reviewCount > 0) {
				titleStringBuidler.append(String.format(" / %s", item.reviewCount)).setSpan(new CustomTypefaceSpan(Utils.robotoRegular, Color.GRAY, false),
						agencyName.length(), titleStringBuidler.length(), 0);
			}

			this.title.setText(titleStringBuidler);

			isService = item.service != null;

			setRating(item.service, item.rating);

			// The icon is replaced only for a positive resource id.
			int imageId = isService ? item.service.getIcon() : item.imageId;
			if (imageId > 0) {
				icon.setImageDrawable(ContextCompat.getDrawable(icon.getContext(), imageId));
			}
		}

		/**
		 * Hides the switcher for sort entries and for a value of 0. A positive value picks the
		 * Google, Yelp, Tripadvisor or Facebook widget, and the default widget for any other
		 * agency, with Foursquare also setting its maximum to 10. A negative value keeps the
		 * default widget.
		 */
		private void setRating(Enums.Rating rating, float ratingValue) {
			if (rating == null || ratingValue == 0f) {
				ratingSwitcher.setVisibility(View.INVISIBLE);
				return;
			}
			View targetView = defaultRating;
			if (ratingValue > 0) {
				switch (rating) {
					case Google :
						targetView = googleRating;
						break;
					case Yelp :
						targetView = yelpRating;
						break;
					case Tripadvisor :
						targetView = tripadvisorRating;
						break;
					case Facebook :
						targetView = facebookRating;
						break;
					case Foursquare :
						targetView = defaultRating;
						defaultRating.setMaxRating(10);
					default:
						targetView = defaultRating;
				}
			}

			// The chosen widget is both displayed in the flipper and given the value, as an
			// IRatingView, a RatingBar or both, depending on its type.
			int index = ratingSwitcher.indexOfChild(targetView);
			ratingSwitcher.setDisplayedChild(index);
			ratingSwitcher.setVisibility(View.VISIBLE);
			if (targetView == null)
				return;
			if (targetView instanceof IRatingView)
				 ((IRatingView) targetView).setRating(ratingValue);
			if (targetView instanceof RatingBar)
				 ((RatingBar) targetView).setRating(ratingValue);
		}
	}
}
