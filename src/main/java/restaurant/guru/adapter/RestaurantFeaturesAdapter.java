/*
 * Adapts restaurant feature tags both as a flat ArrayAdapter list and as four groups: tags,
 * dishes, desserts and drinks. setData fills the flat list and re-sorts the groups in sortedTags.
 * The count, expandability, minimum visible count and keyed getView methods all read those groups.
 * Both getView variants reuse a row through the holder stored in its tag, then fill it with the
 * loc text when set, the name otherwise, and a colored rating badge.
 */
package restaurant.guru.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import restaurant.guru.R;
import restaurant.guru.protocol.FeatureTag;
import restaurant.guru.util.GlideAppModule;
import restaurant.guru.util.GlideAppProxy;
import restaurant.guru.util.Utils;
import restaurant.guru.widgets.CustomDrawables;

public class RestaurantFeaturesAdapter extends ArrayAdapter<FeatureTag> {

	private LayoutInflater mInflater;
	private ActionListener listener;
	/**
	 * Keyed by FeatureKey ordinal. The constructor puts an empty list under every key, and nothing
	 * here removes one, so a valid key always finds a list.
	 */
	private SparseArray<List<FeatureTag>> sortedTags;

	public enum FeatureKey {
		TAG, DISH, DESERT, DRINK;

		/**
		 * Classifies a feature by its flags with tag first, then dessert, then drink. Anything
		 * with none of the three above zero counts as a dish. For example, isTag 0, isDesert 1 and
		 * isDrink 1 gives DESERT.
		 */
		public static FeatureKey valueOf(FeatureTag item) {
			FeatureKey key = DISH;
			if ((item.isTag > 0)) {
				key = TAG;
			} else if ((item.isDesert > 0)) {
				key = DESERT;
			} else if (item.isDrink > 0) {
				key = DRINK;
			}
			return key;
		}

		/**
		 * Maps an ordinal back to its key. Ids outside 0 to 3 return null instead of throwing.
		 */
		public static FeatureKey valueOf(int id) {
			if (id >= 0 && id < FeatureKey.values().length) {
				return FeatureKey.values()[id];
			}
			return null;
		}
	}

	public RestaurantFeaturesAdapter(Context context, ActionListener listener) {
		super(context, -1);

		sortedTags = new SparseArray<>();
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;

		for (FeatureKey type : FeatureKey.values()) {
			sortedTags.put(type.ordinal(), new ArrayList<>());
		}
	}

	public void setData(FeatureTag[] featureTags ) {
		clear();
		if (featureTags != null) {
			addAll(featureTags);

			// The groups are emptied before re-sorting so that repeated setData calls do not pile
			// up tags. Each tag lands in exactly one group.
			for (FeatureKey type : FeatureKey.values()) {
				sortedTags.get(type.ordinal()).clear();
			}
			for (FeatureTag tag : featureTags) {
				sortedTags.get(FeatureKey.valueOf(tag).ordinal()).add(tag);
			}
		}
	}

	public int getFeaturesCount(FeatureKey key) {
		// A null key or a missing group counts as zero.
		return key != null && sortedTags.get(key.ordinal()) != null
				? sortedTags.get(key.ordinal()).size() : 0;
	}

	/**
	 * Tags and dishes make the list expandable only above their minimum visible counts, while any
	 * single dessert or drink is enough because their minimum is zero. For example, 7 tags of
	 * which 3 are rated give a minimum of 3, and 7 > 3 makes the list expandable.
	 */
	public boolean isExpandable() {
		return sortedTags.get(FeatureKey.TAG.ordinal()).size() > getMinVisibleCount(FeatureKey.TAG)
				|| sortedTags.get(FeatureKey.DISH.ordinal()).size() > getMinVisibleCount(FeatureKey.DISH)
				|| sortedTags.get(FeatureKey.DESERT.ordinal()).size() > 0
				|| sortedTags.get(FeatureKey.DRINK.ordinal()).size() > 0;
	}

	/**
	 * Counts the rated items in a group (non-null, with a nonzero rating), capped at 5 for tags
	 * and 10 for dishes. Other kinds return 0. The loop stops at the first rated item found once
	 * the cap is reached. For example, 12 rated dishes give 10, and 4 rated dishes give 4.
	 */
	public int getMinVisibleCount(FeatureKey key) {
		int minCount = key == FeatureKey.TAG ? 5 :
				key == FeatureKey.DISH ? 10 : 0;

		int result = 0;
		if (minCount > 0) {
			for (FeatureTag item : sortedTags.get(key.ordinal())) {
				if (item != null && item.rating != 0) {
					if (result != minCount) {
						result++;
					} else {
						break;
					}
				}
			}
		}

		return result;
	}

	/**
	 * Returns the row for position pos within one group. An out-of-range pos or a missing group
	 * returns v unchanged, which may be null.
	 */
	public View getView(FeatureKey key, int pos, View v, ViewGroup parent) {
		List<FeatureTag> featureTags = sortedTags.get(key.ordinal());
		if (featureTags != null && pos < featureTags.size()) {
			FeatureTag featureTag = featureTags.get(pos);

			RestaurantFeatureViewHolder holder;
			// Any tagged view is cast to this holder, so the cast fails if a view tagged by
			// another adapter is passed in.
			if (v != null && v.getTag() != null) {
				holder = (RestaurantFeatureViewHolder) v.getTag();
			} else {
				v = mInflater.inflate(R.layout.feature_item, parent, false);
				holder = new RestaurantFeatureViewHolder(getContext(), v);
				v.setTag(holder);
			}

			holder.fill(featureTag, listener);
		}

		return v;
	}

	@Override
	public View getView(int i, View v, ViewGroup parent) {
		FeatureTag featureTag = getItem(i);

		RestaurantFeatureViewHolder holder;
		if (v != null && v.getTag() != null) {
			holder = (RestaurantFeatureViewHolder) v.getTag();
		} else {
			v = mInflater.inflate(R.layout.feature_item, parent, false);
			holder = new RestaurantFeatureViewHolder(getContext(), v);
			v.setTag(holder);
		}

		holder.fill(featureTag, listener);

		return v;
	}

	public static class RestaurantFeatureViewHolder {

		private View rootView;
		private Context context;

		@BindView(R.id.ratingIcon)      protected ImageView ratingIcon;
		@BindView(R.id.title)     protected TextView title;

		/**
		 * Holds the last filled name with an underline span over its whole length, so the touch
		 * listener can swap between underlined and plain text.
		 */
		SpannableString underlinedText;

		public View getView() {
			return rootView;
		}

		public RestaurantFeatureViewHolder(Context context, View rootView) {
			ButterKnife.bind(this, rootView);
			this.rootView = rootView;
			this.context = context;

			title.setTypeface(Utils.robotoRegular);
		}

		public void fill(FeatureTag feature, ActionListener listener) {
			// && binds tighter than ||, so the row is hidden only for a null feature or when both
			// names are empty. A feature with either name set is shown.
			if (feature == null || TextUtils.isEmpty(feature.name) && TextUtils.isEmpty(feature.loc)) {
				rootView.setVisibility(View.GONE);
			} else {
				rootView.setVisibility(View.VISIBLE);
				String name = TextUtils.isEmpty(feature.loc) ? feature.name : feature.loc;
				// Clears any click handler left from earlier use of this recycled row and makes
				// the row non-clickable.
				rootView.setOnClickListener(null);
				rootView.setClickable(false);
				fill(feature.rating,
						name, false);
			}
		}

		/**
		 * With setUnderlined false the plain String is shown, but underlinedText keeps the span
		 * for later use.
		 */
		public void fill(float rating, String name, boolean setUnderlined) {
			underlinedText = new SpannableString(name);
			underlinedText.setSpan(new UnderlineSpan(), 0, underlinedText.length(), 0);
			title.setText(setUnderlined ? underlinedText : underlinedText.toString());

			// Only a positive rating builds a badge, using color and icon resources that
			// CustomDrawables picks for the rating. The badge is a rectangle rounded on its two
			// left corners. The radii and padding are raw pixel values.
			if (rating > 0) {
				CustomDrawables.DrawableResource dr = CustomDrawables
						.getRatingIconResources(rating, 5, false);

				GradientDrawable gradient = new GradientDrawable();
				gradient.setShape(GradientDrawable.RECTANGLE);
				gradient.setCornerRadii(new float[]{8, 8, 0, 0, 0, 0, 8, 8});
				gradient.setColor(ContextCompat.getColor(context, dr.color));
				ratingIcon.setBackground(gradient);
				Drawable drawable = ContextCompat.getDrawable(context, dr.drawable);
				ratingIcon.setPadding(8, 8, 8, 8);
				ratingIcon.setImageDrawable(drawable);
			}

			// A zero or negative rating hides the icon, so a recycled row does not keep an old
			// badge visible.
			ratingIcon.setVisibility(rating > 0 ? View.VISIBLE : View.GONE);
		}

		/**
		 * Fills an icon-and-text row. A non-empty iconUrl shows the icon view and loads the image
		 * through Glide, while an empty or null one hides the view. If getRequest returns null,
		 * the view is shown without a new image.
		 */
		public void fill(String iconUrl, String text) {
			title.setText(text);

			boolean showIcon = !TextUtils.isEmpty(iconUrl);
			ratingIcon.setVisibility(showIcon ? View.VISIBLE : View.GONE);

			if (showIcon) {
				GlideAppProxy glide = GlideAppModule.getRequest(rootView);
				if (glide != null) {
					glide.load(iconUrl).into(ratingIcon);
				}
			}
		}

		/**
		 * Relies on underlinedText from the last three-argument fill. On press the title shows the
		 * underlined text, and on release it goes back to plain text and calls performClick.
		 * Returning false leaves the event to the view's own handling.
		 */
		private final View.OnTouchListener textUnderlineTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					title.setText(underlinedText);
				}
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					title.setText(underlinedText.toString());
					view.performClick();
				}
				return false;
			}
		};
	}

	public interface ActionListener {
		/**
		 * Receives the feature id and the name shown on its row.
		 */
		void itemClick(long id, String name);
	}
}
