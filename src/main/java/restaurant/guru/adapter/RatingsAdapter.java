/*
 * Shows a list of rating sources, each entry a pair of a service enum and its agency rating, and
 * reuses row views through a holder stored in the view tag. getItemView inflates or reuses a row,
 * and the holder then draws the panel through the shared rating panel superclass and adds an
 * alternative icon. Clicking a row reports the service name and, where one is set, a link to the
 * listener given at construction.
 */
package restaurant.guru.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import butterknife.BindView;

import restaurant.guru.Enums;
import restaurant.guru.R;
import restaurant.guru.protocol.AgencyRating;
import restaurant.guru.widgets.CommonViewHolder;

public class RatingsAdapter extends BaseListAdapter<Pair<Enum, AgencyRating>> {

	private ActionListener listener;

	public RatingsAdapter(Context context, ActionListener listener) {
		super(context, null);
		this.listener = listener;
	}

	@Override
	public View getItemView(int i, View view, ViewGroup parent) {

		Pair<Enum, AgencyRating> agencyRating = getItem(i);

		RatingItemViewHolder holder;
		// A recycled view is reused only when its tag is this holder type. Any other tag gets a
		// freshly inflated row.
		if (view != null && view.getTag() != null && view.getTag() instanceof RatingItemViewHolder) {
			holder = (RatingItemViewHolder) view.getTag();
		} else {
			view = mInflater.inflate(R.layout.rating_item, parent, false);
			holder = new RatingItemViewHolder(view, listener);
			view.setTag(holder);
		}

		holder.fill(agencyRating.first, agencyRating.second);

		return view;
	}

	public interface ActionListener {
		void itemClick(String serviceKey, String serviceItemUrl);
	}

	protected static class RatingItemViewHolder extends CommonViewHolder.RatingPanelViewHolder {

		private Enum service;
		private String url;

		@BindView(R.id.icon)    protected ImageView icon;
		@BindView(R.id.userIcon)    protected ImageView userIcon;

		public RatingItemViewHolder(View view, final ActionListener listener) {
			super(view);

			// With a null listener no click handler is installed. The handler reads service and
			// url when the click happens, so it reports whatever the last fill set.
			view.setOnClickListener(listener != null ? new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (service != null) {
						listener.itemClick(service.toString(), url);
					}
				}
			} : null);
		}

		public void fill(Enum serviceType, AgencyRating agencyRating) {
			this.service = serviceType;

			if (serviceType instanceof Enums.Rating) {
				setServiceLayout((Enums.Rating) serviceType, agencyRating, false);
				// Rating services keep the link only when there are no reviews or the service is
				// Tripadvisor. For example, 12 reviews on another service gives a null url, while
				// 0 reviews keeps agencyRating.url.
				this.url = agencyRating.reviews != 0 && serviceType != Enums.Rating.Tripadvisor ? null : agencyRating.url;

			} else if (serviceType instanceof Enums.Expert) {
				setExpertLayout((Enums.Expert) serviceType, agencyRating);
				this.url = agencyRating.url;
			}
		}

		@Override
		public void setServiceLayout(Enums.Rating service, AgencyRating agencyRating, boolean isHorizontal) {
			super.setServiceLayout(service, agencyRating, isHorizontal);
			Drawable drawable = ContextCompat.getDrawable(icon.getContext(), service.getAltIcon());
			icon.setImageDrawable(drawable);
			// The user icon takes whatever visibility the superclass gave the count text, so the
			// two show and hide together.
			userIcon.setVisibility(countText.getVisibility());
		}

		@Override
		public void setExpertLayout(Enums.Expert service, AgencyRating agencyRating) {
			super.setExpertLayout(service, agencyRating);

			Drawable drawable = ContextCompat.getDrawable(icon.getContext(), service.getAltIcon());
			icon.setImageDrawable(drawable);

			userIcon.setVisibility(countText.getVisibility());
		}
	}
}
