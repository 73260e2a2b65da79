/*
 * Supplies review rows to a list view from the items held by BaseListAdapter, reusing inflated
 * rows through a ReviewViewHolder stored in each row's tag. Callers can cap how many reviews
 * appear and mark the current user's review so that its photos are shown. Translation is a
 * three-step flow: getReviewsForTranslate picks the reviews still needing text,
 * setTranslatedReviews stores results on them by review id, and setShowTranslations redraws with
 * the translated text. The holder fills the rating, author, date and source line, the body text
 * and a report button that opens a report dialog through the adapter's FragmentManager.
 * ReviewsRecyclerAdapter also uses the holder and GalleryProvider.
 */
package restaurant.guru.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import restaurant.guru.R;
import restaurant.guru.fragment.ReportDialogFragment;
import restaurant.guru.protocol.Review;
import restaurant.guru.protocol.ReviewImage;
import restaurant.guru.util.GlideAppModule;
import restaurant.guru.util.GlideAppProxy;
import restaurant.guru.util.OfflineMode;
import restaurant.guru.util.Utils;
import restaurant.guru.widgets.CommonViewHolder;
import restaurant.guru.widgets.CustomDrawables;
import restaurant.guru.widgets.FlowLayout;

public class ReviewsListAdapter extends BaseListAdapter<Review> implements CommonViewHolder.FragmentManagerProvider {
    private static final int MAX_REVIEW_LINES = 3;
	private final FragmentManager manager;
    /**
     * Review whose author's photos are shown; rows are matched to it by userId, not by review
     * identity.
     */
    private Review userReview;
    /**
     * Zero means no cap, so getCount returns every item.
     */
    private int maxDisplayedReviews;
    private boolean showTranslations = false;
    private final GalleryProvider gallery;

    public ReviewsListAdapter(final Context context, FragmentManager fragmentManager, GalleryProvider galleryProvider, CommonViewHolder.ReloadListener listener) {
        super(context, listener);
        this.manager = fragmentManager;
        this.gallery = galleryProvider;
    }

    public void setUserReview(Review review) {
        this.userReview = review;
    }

    public void setMaxDisplayedReviews(final int maxSize) {
        // Negative sizes clamp to 0, which getCount treats as no limit rather than as an empty
        // list.
        this.maxDisplayedReviews = Math.max(0, maxSize);
    }

    public boolean isShowTranslations() {
        return showTranslations;
    }

    /**
     * Returns on the first review with a known language that differs from the target; reviews with
     * an empty language never count. Because the loop runs to getCount, reviews beyond the display
     * cap are not checked.
     */
    public boolean hasReviewsForTranslate(String translate) {
        for (int i = 0; i < getCount(); i++) {
            Review review = getItem(i);
            if (review != null && !TextUtils.isEmpty(review.language) && !TextUtils.equals(review.language, translate)) {
                return true;
            }
        }
        return false;
    }

    public List<Review> getReviewsForTranslate(String translate, boolean translateUnknownLanguages) {
        List<Review> ret = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            Review review = getItem(i);
            // Only reviews without a stored translation qualify, and those in the target language
            // are skipped. Reviews with an empty language are included only when
            // translateUnknownLanguages is true. For example, with target "en", a review with
            // language "" passes when the flag is true, because "" does not equal "en".
            if (review != null && TextUtils.isEmpty(review.review_translated) && (translateUnknownLanguages || !TextUtils.isEmpty(review.language)) && !TextUtils.equals(review.language, translate)) {
                ret.add(review);
            }
        }
        return ret;
    }

    public void setTranslatedReviews(Map<String, String> translatedReviews) {
        // A null or empty map changes nothing. Otherwise translations are written into the Review
        // objects in place, and reviews whose id is missing from the map keep what they had. No
        // redraw happens here; setShowTranslations triggers it.
        if (translatedReviews != null && !translatedReviews.isEmpty()) {
            for (int i = 0; i < getCount(); i++) {
                Review review = getItem(i);
                if (review != null && review.id != null && translatedReviews.containsKey(review.id)) {
                    review.review_translated = translatedReviews.get(review.id);
                }
            }
        }
    }

    public void setShowTranslations(boolean showTranslations) {
        this.showTranslations = showTranslations;
        // Makes visible rows refill, so each reviewText switches between the original and the
        // translated text.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With a cap of 3, ten items give 3 and two items give 2; with a cap of 0, ten items give
        // 10.
        return maxDisplayedReviews > 0 ? Math.min(maxDisplayedReviews, super.getCount()) : super.getCount();
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        final Review item = getItem(position);
        
		ReviewViewHolder holder;
		// A recycled row is reused only when its tag holds a ReviewViewHolder; any other view
		// leads to a fresh inflation.
		if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ReviewViewHolder) {
			holder = (ReviewViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(
					R.layout.review_list_item, parent,
					false);
			holder = new ReviewViewHolder(convertView);
            // Storing the holder in the tag lets the next call for this row skip inflation and
            // view lookups.
            convertView.setTag(holder);
		}
        // Runs on every call, so each field of a reused row is overwritten with the current
        // review's data.
        holder.fill(item, userReview, showTranslations, this, gallery);
        return convertView;
    }

    @Override
    public FragmentManager getManager() {
        return manager;
    }

    /**
     * Extends RecyclerView.ViewHolder, so ReviewsRecyclerAdapter can create and bind it directly
     * while this adapter keeps it in a row tag.
     */
    protected static class ReviewViewHolder extends RecyclerView.ViewHolder {
    	@BindView(R.id.ratingImage)
        protected ImageView ratingImage;
        @BindView(R.id.authorText)
		protected TextView authorText;
        @BindView(R.id.ratingBar)
		protected RatingBar ratingBar;
        @BindView(R.id.bullets_1)
        protected TextView bullet1;
        @BindView(R.id.bullets_2)
        protected TextView bullet2;
        @BindView(R.id.addedText)
		protected TextView addedText;
        @BindView(R.id.reviewText)
		protected TextView reviewText;
        @BindView(R.id.report_button)
        protected ImageView report;
        @BindView(R.id.photos_list)
        protected FlowLayout photos;
		
		public ReviewViewHolder(final View rootView) {
		    super(rootView);
			ButterKnife.bind(this, rootView);
			// Typefaces are set once per inflated row because they do not vary between reviews.
			authorText.setTypeface(Utils.robotoRegular);
			addedText.setTypeface(Utils.robotoRegular);
			reviewText.setTypeface(Utils.robotoRegular);
		}

        public void fill(final Review item, Review userReview, boolean showTranslations, final CommonViewHolder.FragmentManagerProvider fragmentProvider, GalleryProvider galleryProvider) {
            fill(item, showTranslations, fragmentProvider);
            // The photos come from userReview.images, not from item; a row qualifies when its
            // userId matches. A null userReview hides the strip.
            boolean isUserReview =  item != null && userReview != null && item.userId == userReview.userId;
            // Visibility is reset on each fill because a recycled row may have shown the user's
            // photos before.
            photos.setVisibility(isUserReview ? View.VISIBLE : View.GONE);
            if (isUserReview) {
                populatePhotos(userReview.images, galleryProvider);
            }
        }

        public void fill(final Review item, boolean showTranslations, final CommonViewHolder.FragmentManagerProvider fragmentProvider) {
            CustomDrawables.DrawableResource drawableResource = CustomDrawables.getRatingIconResources(item.score, 5, true);
            Drawable image = CustomDrawables.getRatingDrawable(itemView.getContext(), drawableResource);
            ratingImage.setImageDrawable(image);
            authorText.setText(item.author);
            ratingBar.setRating(item.score);
            // A score of 0 or less hides the rating bar.
            ratingBar.setVisibility(item.score > 0 ? View.VISIBLE : View.GONE);
            addedText.setVisibility(!TextUtils.isEmpty(item.postedDate) ? View.VISIBLE : View.GONE);
            // bullet1 separates the rating from the date, so it appears only when both are
            // present.
            bullet1.setVisibility(item.score > 0 && !TextUtils.isEmpty(item.postedDate) ? View.VISIBLE : View.GONE);
            // The report button needs a review id for the dialog and is hidden in offline mode.
            report.setVisibility(!OfflineMode.isInOfflineMode() && !TextUtils.isEmpty(item.id) ? View.VISIBLE : View.GONE);
            if (bullet2 != null) {
                // bullet2 mirrors the report button's visibility whenever the layout contains it.
                bullet2.setVisibility(report.getVisibility());
            }

            StringBuilder builder = new StringBuilder();
            // The line reads as the date, then a space, the R.string.from text and the capitalized
            // agency name. When postedDate is empty the text starts with a space, but addedText is
            // then hidden anyway, since its visibility depends only on the date.
            if (!TextUtils.isEmpty(item.postedDate)) {
                builder.append(item.postedDate);
            }

            // The agency value "rg" (in any case) is shown as the R.string.title text; any other
            // agency is shown as given.
            String agencyName = "rg".equals(item.agency.toLowerCase()) ? Utils.getString(R.string.title): item.agency;
            if (!TextUtils.isEmpty(agencyName)) {
                builder.append(" ").append(Utils.getString(R.string.from)).append(" ").append(Utils.capitalize(agencyName));
            }
            addedText.setText(builder.toString());
            // Falls back to the original review when translations are off or this review has no
            // translation.
            String source = showTranslations && !TextUtils.isEmpty(item.review_translated) ? item.review_translated : item.review;
            CharSequence text = Utils.highlightHtmlText("b", source, ContextCompat.getColor(itemView.getContext(), R.color.text), false);
            reviewText.setText(text);

            // Copying the id into a final local ties the listener to this binding. Each fill
            // replaces the listener, so a recycled row never reports the previous review.
            final String id = item.id;
            report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again at click time because the provider or its manager may be null.
                    if (!TextUtils.isEmpty(id) && fragmentProvider != null && fragmentProvider.getManager() != null) {
                        ReportDialogFragment.showDialog(fragmentProvider.getManager(), "", id);
                    }
                }
            });
        }

        /**
         * Reuses existing ImageView children, adds views only when more images are needed and
         * hides surplus ones. With 2 images and 4 children, children 0 and 1 show images and 2 and
         * 3 are hidden. With 3 images and 1 child, two new views are added. A null list leaves the
         * existing children as they were.
         */
        private void populatePhotos(List<ReviewImage> images, final GalleryProvider galleryProvider) {
            if (images != null) {
                int size = photos.getResources().getDimensionPixelSize(R.dimen.review_item_photo_size);
                // Reuse existing child views and hide any surplus ones
                for (int i = 0; i < Math.max(images.size(), photos.getChildCount()); i++) {
                    ImageView imageView;
                    if (i < photos.getChildCount()) {
                        imageView = (ImageView) photos.getChildAt(i);
                    } else {
                        imageView = new ImageView(photos.getContext());
                    }
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setVisibility(i < images.size() ? View.VISIBLE : View.GONE);

                    if (i < images.size()) {
                        imageView.setLayoutParams(new FlowLayout.LayoutParams(size, size));
                        // Only newly created views lack a parent; reused ones are already
                        // children, and adding them again would fail.
                        if (imageView.getParent() == null) {
                            photos.addView(imageView);
                        }
                        GlideAppProxy glide = GlideAppModule.getRequest(itemView);
                        // When no request is available the view keeps whatever drawable it had.
                        if (glide != null) {
                            glide.load(images.get(i).image).into(imageView);
                        }
                        if (galleryProvider != null) {
                            // Every thumbnail passes -1 as the starting position, whichever one is
                            // tapped.
                            imageView.setOnClickListener(view -> galleryProvider.openGallery(-1));
                        }
                    }
                }
            }
        }
	}

    /**
     * Callback supplied by the host to open the photo gallery from a review's thumbnails.
     */
    public interface GalleryProvider {

        public void openGallery(int startingPosition);
    }
}
