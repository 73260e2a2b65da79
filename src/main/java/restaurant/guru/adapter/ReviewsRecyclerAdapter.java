/*
 * Shows reviews in a RecyclerView from BaseListRecyclerAdapter's data list, using
 * ReviewsListAdapter.ReviewViewHolder for review rows. When setSortingType resolves to a rating
 * agency and the list is not empty, it adds one head row linking to more reviews on that agency's
 * site. View type 1 marks the head row and 0 marks review rows, and getItemViewHolder and
 * bindHolder pick the holder from these. The translation methods follow the same flow as
 * ReviewsListAdapter but walk the whole data list, since this adapter has no display cap.
 */
package restaurant.guru.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import restaurant.guru.Enums;
import restaurant.guru.R;
import restaurant.guru.protocol.Review;
import restaurant.guru.util.AndroidActivities;
import restaurant.guru.util.Utils;
import restaurant.guru.widgets.CommonViewHolder;

public class ReviewsRecyclerAdapter extends BaseListRecyclerAdapter<Review> implements CommonViewHolder.FragmentManagerProvider {
    private final FragmentManager manager;
    /**
     * Null means no agency is selected, so no head row appears.
     */
    private Enums.Rating agency = null;
    private String agencyUrl = null;
    private Review userReview;
    private boolean showTranslations = false;
    private final ReviewsListAdapter.GalleryProvider gallery;

    public ReviewsRecyclerAdapter(Context context, FragmentManager fragmentManager, ReviewsListAdapter.GalleryProvider galleryProvider, CommonViewHolder.ReloadListener listener, CommonViewHolder.PageLoader pageLoader) {
        super(context, listener, pageLoader);
        this.manager = fragmentManager;
        this.gallery = galleryProvider;
    }

    public boolean isShowTranslations() {
        return showTranslations;
    }

    public void setUserReview(Review review) {
        this.userReview = review;
    }

    public void setSortingType(String sortingType, String agencyUrl) {
        // If Enums.Rating.from yields null, the head row disappears. The refresh is needed because
        // the head count and the link text depend on these values.
        this.agency = Enums.Rating.from(sortingType);
        this.agencyUrl = agencyUrl;
        notifyDataSetChanged();
    }

    public boolean hasReviewsForTranslate(final String translate) {
        for (Review review: data) {
            if (!TextUtils.isEmpty(review.language) && !TextUtils.equals(review.language, translate)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getHeadItemSize() {
        // Five reviews with an agency give one head row; an empty list or a null agency gives
        // none.
        return !isEmpty() && agency != null ? 1 : 0;
    }

    private Review getItem(int position) {
        return data.get(position);
    }

    public List<Review> getReviewsForTranslate(String translate, boolean translateUnknownLanguages) {
        List<Review> ret = new ArrayList<>();
        for (Review review: data) {
            // Selects the same reviews as ReviewsListAdapter does: not yet translated, not in the
            // target language, and with a known language unless translateUnknownLanguages is true.
            if (TextUtils.isEmpty(review.review_translated) && (translateUnknownLanguages || !TextUtils.isEmpty(review.language)) && !TextUtils.equals(review.language, translate)) {
                ret.add(review);
            }
        }
        return ret;
    }

    public void setTranslatedReviews(Map<String, String> translatedReviews) {
        if (translatedReviews != null && !translatedReviews.isEmpty()) {
            // Stores translations on the Review objects in place; setShowTranslations is what
            // redraws the rows.
            for (Review review: data) {
                if (review.id != null && translatedReviews.containsKey(review.id)) {
                    review.review_translated = translatedReviews.get(review.id);
                }
            }
        }
    }

    public void setShowTranslations(boolean showTranslations) {
        this.showTranslations = showTranslations;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, final int viewType) {
        // Type 1 comes from getHeadItemViewType and builds the agency link row; any other type
        // builds a review row.
        if (viewType == 1) {
            View convertView = inflater.inflate(R.layout.review_list_agency_link_item, parent, false);
            AgencyLinkViewHolder holder = new AgencyLinkViewHolder(convertView);
            return holder;
        } else {
            View convertView = inflater.inflate(R.layout.review_list_item, parent, false);
            ReviewsListAdapter.ReviewViewHolder holder = new ReviewsListAdapter.ReviewViewHolder(convertView);
            return holder;
        }
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder itemHolder, final int position, boolean isEmptyList) {
        // Chooses the fill by holder class, so a head row never reads from data.
        if (itemHolder instanceof AgencyLinkViewHolder) {
            ((AgencyLinkViewHolder) itemHolder).fill(agency, agencyUrl);
        } else {
            ((ReviewsListAdapter.ReviewViewHolder) itemHolder).fill(getItem(position), userReview, showTranslations, this, gallery);
        }
    }

    /**
     * Left empty: review rows handle report and photo taps through their own listeners.
     */
    @Override
    public void itemClick(View view, int position, boolean isEmptyList) {
    }

    @Override
    public FragmentManager getManager() {
        return manager;
    }

    @Override
    public int getHeadItemViewType(int position) {
        // Every head row reports type 1, matching the branch in getItemViewHolder.
        return 1;
    }

    @Override
    public int getListItemViewType(int position) {
        return 0;
    }

    /**
     * The click listener is set once in the constructor, and fill only swaps the url, so a rebound
     * row opens the current link.
     */
    protected static class AgencyLinkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.readMoreText)
        protected TextView agencyLink;
        @BindView(R.id.readMoreButton)
        protected View readMoreButton;
        private String url;

        public AgencyLinkViewHolder(final View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
            readMoreButton.setOnClickListener(this);
        }

        public void fill(final Enums.Rating agency, final String url) {
            // agency is non-null here because a head row exists only when an agency is set.
            agencyLink.setText(Utils.getString(R.string.read_more_reviews_on, Utils.capitalize(agency.name())));
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            // A null url makes the tap do nothing.
            if (url != null) {
                AndroidActivities.openWebPage(v.getContext(), url);
            }
        }
    }
}
