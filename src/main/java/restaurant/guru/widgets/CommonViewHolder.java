/*
 * Defines the RecyclerView holders and panel helpers that draw restaurant rows, list headers,
 * rating panels, review headers, a filter status bar and empty or error states. Each holder binds
 * its fields through ButterKnife in its constructor and styles them once. Callers then push data
 * through fill or set methods, which build spans, choose visibility and, for ratings, pick one
 * ViewFlipper child. The listener interfaces carry clicks back by item or by adapter position.
 * Wish-list and offline state live in the static Wishlist and OfflineMode helpers, which the row
 * holder and the error holder read and change.
 */
package restaurant.guru.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;
import java.util.Locale;

import restaurant.guru.Enums;
import restaurant.guru.R;
import restaurant.guru.adapter.RestaurantFeaturesAdapter;
import restaurant.guru.command.ProtocolError;
import restaurant.guru.fragment.RestaurantFilterData;
import restaurant.guru.protocol.AgencyRating;
import restaurant.guru.protocol.ListItem;
import restaurant.guru.protocol.MichelinRating;
import restaurant.guru.protocol.Restaurant;
import restaurant.guru.util.CustomTypefaceSpan;
import restaurant.guru.util.FiltersData;
import restaurant.guru.util.GlideAppModule;
import restaurant.guru.util.GlideAppProxy;
import restaurant.guru.util.OfflineMode;
import restaurant.guru.util.Utils;
import restaurant.guru.util.Wishlist;

public class CommonViewHolder {
    public enum ViewType {
        EMPTY_VIEW,
        DIVIDER,
        SHORT,
        FULL;

        /**
         * Linear scan by ordinal, so valueOf(2) yields SHORT. Any int outside 0..3, such as -1 or
         * 7, falls back to EMPTY_VIEW rather than throwing. This overloads, and does not replace,
         * the built-in valueOf(String).
         */
        public static ViewType valueOf(int val) {
            ViewType[] items = values();
            for (ViewType x : items) {
                if (x.ordinal() == val) return x;
            }
            return EMPTY_VIEW;
        }
    }

    public interface ActionListener {
        /**
         * Receives the clicked view and its item; RestaurantListInfoViewHolder passes a null item.
         */
        void itemClick(View view, ListItem item);
    }

    public interface ViewHolderListener {
        /**
         * Receives the adapter position read at click time.
         */
        void itemClick(View view, int position);
    }

    /**
     * Adds a reload callback; fill(Type, ReloadListener) wires reload() to the reload button.
     */
    public interface ReloadListener extends ActionListener {
        void reload();
        int getImage();
        String getMessage();
    }
    public interface PageLoader {
        void loadNextPage();
    }

    public interface FragmentManagerProvider {
        FragmentManager getManager();
    }

    /**
     * Holder with no bound views; it only wraps the given item view.
     */
    public static class LoaderViewHolder extends RecyclerView.ViewHolder {
        public LoaderViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Base for ErrorMessageViewHolder. ButterKnife.bind uses the runtime class, so for a subclass
     * instance this constructor also binds the subclass's extra fields.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.messageImage) protected ImageView messageImage;
        @BindView(R.id.messageText) protected TextView messageText;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            messageText.setTypeface(Utils.robotoRegular);
            // LinkMovementMethod makes ClickableSpans inside the message text respond to taps.
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        public void fill(CharSequence text) {
            messageText.setText(text);
        }
        public void fill(CharSequence text, int image) {
            fill(text);
            // messageImage is an optional binding and is null when the layout has no image. A null
            // drawable hides the image instead of leaving a blank gap.
            if (messageImage != null) {
                Context c = messageImage.getContext();
                Drawable drawable = ContextCompat.getDrawable(c, image);
                messageImage.setImageDrawable(drawable);
                messageImage.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
            }
        }
    }
    public static class ListViewHolder extends RecyclerView.ViewHolder {
        /**
         * May be null, in which case rows get no click handler.
         */
        protected final ViewHolderListener listener;
        public ListViewHolder(View itemView, ViewHolderListener listener) {
            super(itemView);
            this.listener = listener;
            if (listener != null) {
                // Position is read on each click, not captured at construction, so it follows
                // later inserts and moves. It can be RecyclerView.NO_POSITION (-1) while the row
                // is being removed.
                itemView.setOnClickListener(v -> listener.itemClick(v, getAdapterPosition()));
            }
        }
    }

    /**
     * Not a RecyclerView holder: it wraps one rating panel inside a larger view and chooses which
     * child of ratingSwitcher to display for a given expert or service rating.
     */
    public static class RatingPanelViewHolder {

        @BindView(R.id.title) protected TextView titleText;
        @BindView(R.id.ratingSwitcher) protected ViewFlipper ratingSwitcher;
        @BindView(R.id.countText) protected TextView countText;
        @BindView(R.id.frommersRating) protected FrommersRatingView frommersRating;
        @BindView(R.id.googleRatingBar) protected GoogleRatingView googleRating;
        @BindView(R.id.yelpRatingBar) protected YelpRatingView yelpRating;
        @BindView(R.id.tripadvisorRatingBar) protected TripadvisorRatingView tripadvisorRating;
        @BindView(R.id.facebookRatingBar) protected FacebookRatingView facebookRating;
        @BindView(R.id.defaultRatingBar) protected DefaultRatingView defaultRating;
        @BindView(R.id.zagatRatingPanel) protected View zagatRatingPanel;
        @BindView(R.id.zagat_food) protected TextView zagatFood;
        @BindView(R.id.zagat_decor) protected TextView zagatDecor;
        @BindView(R.id.zagat_service) protected TextView zagatService;
        @BindView(R.id.michelinRatingPanel) protected View michelinRatingPanel;
        @BindView(R.id.michelinQuality) protected ExpertRatingView michelinQuality;
        @BindView(R.id.michelinComfort) protected ExpertRatingView michelinComfort;
        @BindView(R.id.michelinQualityText) protected TextView michelinQualityText;
        @BindView(R.id.michelinComfortText) protected TextView michelinComfortText;
        @BindView(R.id.noRatingMessage) protected TextView noRatingsMessage;

        public RatingPanelViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        /**
         * Returns early when either view is missing. A null rating hides both views. A rating
         * whose type Enums.MichelinRating.from does not recognize leaves both views visible but
         * does not set their content.
         */
        private void setMichelinRating(ExpertRatingView ratingView, TextView textView, MichelinRating rating) {
            if (ratingView == null || textView == null) return;
            ratingView.setVisibility(rating == null ? View.GONE : View.VISIBLE);
            textView.setVisibility(ratingView.getVisibility());
            if (rating != null) {
                Enums.MichelinRating type = Enums.MichelinRating.from(rating.type);
                if (type != null) {
                    ratingView.setRating(type.getIcon(), rating.value);
                    textView.setText(rating.text);
                }
            }
        }

        /**
         * Shows an expert's rating. A null rating hides the flipper and leaves countText as it
         * was. Otherwise the shown child defaults to noRatingsMessage and changes only when the
         * expert's data qualify, and countText is hidden.
         */
        public void setExpertLayout(Enums.Expert expertType, AgencyRating rating)
        {
            titleText.setText(expertType.toString());
            if (rating == null) {
                ratingSwitcher.setVisibility(View.GONE);
                return;
            }

            View targetView = noRatingsMessage;
            switch (expertType) {
                case Frommers:
                    // Frommers shows stars only for a positive score, rounded to a whole number:
                    // 3.6 becomes 4, and 0 falls back to the no-ratings message.
                    if (rating.rating > 0) {
                        targetView = frommersRating;
                        frommersRating.setRating(Math.round(rating.rating));
                    }
                break;
                case Michelin:
                    // Michelin shows its panel even when both sub-ratings are null and so hidden.
                    targetView = michelinRatingPanel;
                    setMichelinRating(michelinQuality, michelinQualityText, rating.michelinQuality);
                    setMichelinRating(michelinComfort, michelinComfortText, rating.michelinComfort);
                    break;
                case Zagat:
                    // Zagat needs at least one positive score. Each score prints with one decimal
                    // in US format, or "-" when not positive, so food 4.0 with decor 0 shows "4.0"
                    // and "-".
                    if (rating.zagatRatingFood > 0 || rating.zagatRatingDecor > 0 || rating.zagatRatingService > 0) {
                            targetView = zagatRatingPanel;
                            zagatFood.setText(rating.zagatRatingFood > 0 ? String.format(Locale.US,"%.1f", rating.zagatRatingFood) : "-");
                            zagatDecor.setText(rating.zagatRatingDecor > 0 ? String.format(Locale.US,"%.1f", rating.zagatRatingDecor) : "-");
                            zagatService.setText(rating.zagatRatingService > 0 ? String.format(Locale.US,"%.1f", rating.zagatRatingService) : "-");
                    }
                break;
            }

            // indexOfChild returns -1 if the chosen view is not a direct child of ratingSwitcher.
            int viewIndex = ratingSwitcher.indexOfChild(targetView);
            ratingSwitcher.setDisplayedChild(viewIndex);
            ratingSwitcher.setVisibility(View.VISIBLE);
            countText.setVisibility(View.GONE);
        }

        /**
         * Shows a review service's rating with its review count. A null rating hides the flipper,
         * and countText shows not_listed. Otherwise a positive score picks the service's own view,
         * and a zero or negative score shows noRatingsMessage.
         */
        public void setServiceLayout(Enums.Rating ratingType, AgencyRating rating, boolean useReviewsWord)
        {
            // Tripadvisor, matched case-insensitively by name, gets the short title "Trip"; every
            // other type shows its enum name.
            titleText.setText("tripadvisor".equals(ratingType.toString().toLowerCase()) ? "Trip" :ratingType.toString());
            // The count is hidden only when a rating exists with no reviews. It stays visible for
            // a null rating so not_listed can show: reviews 0 hides it, a null rating shows it.
            countText.setVisibility((rating != null && rating.reviews <= 0) ? View.GONE : View.VISIBLE);

            if (rating == null) {
                ratingSwitcher.setVisibility(View.GONE);
                countText.setText(Utils.getString(R.string.not_listed));
                return;
            }

            if (rating.reviews > 0) {
                // useReviewsWord chooses between a count with the reviews word and a bare number,
                // both formatted by Utils.
                String text = useReviewsWord ? Utils.formatReviewsCount(rating.reviews) : Utils.formatCount(rating.reviews);
                countText.setText(text);
            }

            View targetView = noRatingsMessage;
            if (rating.rating > 0) {
                switch (ratingType) {
                    case Google: targetView = googleRating; break;
                    case Yelp: targetView = yelpRating; break;
                    case Tripadvisor: targetView = tripadvisorRating; break;
                    case Facebook: targetView = facebookRating; break;
                    // Foursquare reuses the generic view, set to a maximum of 10.
                    case Foursquare: targetView = defaultRating; defaultRating.setMaxRating(10); break;
                    default: targetView = defaultRating; break;
                }
            }

            int viewIndex = ratingSwitcher.indexOfChild(targetView);
            ratingSwitcher.setDisplayedChild(viewIndex);
            ratingSwitcher.setVisibility(View.VISIBLE);
            // Called for whichever child was chosen; setRating only acts on views that are
            // IRatingView or RatingBar.
            setRating(targetView, rating.rating);
        }

        /**
         * Null is ignored. The two checks are independent, so a view of both types receives the
         * value twice.
         */
        private void setRating(View ratingView, float rating) {
            if (ratingView == null) return;
            if (ratingView instanceof IRatingView) ((IRatingView)ratingView).setRating(rating);
            if (ratingView instanceof RatingBar) ((RatingBar)ratingView).setRating(rating);
        }
    }

    /**
     * Restaurant row showing the title with types, photo, ranking, hours, cuisines, distance,
     * price symbols, award badge and a wish-list toggle. Row clicks come from ListViewHolder. id
     * and name are remembered from the last fill for the wish-list toggle, and imageUrl avoids
     * reloading the same photo.
     */
    public static class RestaurantInfoViewHolder extends ListViewHolder {

        @BindView(R.id.title)         protected TextView  title;
        @BindView(R.id.image)         protected ImageView image;
        @BindView(R.id.number)        protected TextView  numberInCity;
        @BindView(R.id.open_hours)    protected TextView  openHours;
        @BindView(R.id.cuisine)       protected TextView  cuisines;
        @BindView(R.id.distance)      protected TextView  distance;
        @BindView(R.id.price_score)   protected TextView  priceScore;
        @BindView(R.id.wish_item)     protected ImageView wishItem;
        @BindView(R.id.rgAwards)      protected ImageView rgAwards;

        private long id;
        private String name;
        /**
         * Last requested photo URL; a matching non-null URL skips a new image request on rebind.
         */
        private String imageUrl;

        public RestaurantInfoViewHolder(View itemView, ViewHolderListener listener) {
            super(itemView, listener);

            // Binding comes after super, which only registers the row click listener; every field
            // below is used right after this call.
            ButterKnife.bind(this, itemView);

            numberInCity.setTypeface(Utils.robotoRegular);
            openHours.setTypeface(Utils.robotoRegular);
            cuisines.setTypeface(Utils.robotoRegular);
            distance.setTypeface(Utils.robotoRegular);
            priceScore.setTypeface(Utils.robotoRegular);
            title.setTypeface(Utils.robotoRegular);
            wishItem.setOnClickListener(v -> {
                // Taps during a wish-list sync are ignored. Otherwise membership is toggled for
                // the current id and the heart is refreshed. The toast gets the new state: !isLike
                // is true when the item was just added.
                if (Wishlist.isSynchronizing()) return;
                boolean isLike = Wishlist.IsInWishlist(id);
                if (isLike)
                    Wishlist.remove(id);
                else
                    Wishlist.add(id);
                updateWishlistImage();

                Wishlist.showToast(itemView.getContext(), name, !isLike);
            });
        }

        /**
         * INVISIBLE rather than GONE, so the icon keeps its space in the layout.
         */
        public void hideWishItem() {
            wishItem.setVisibility(View.INVISIBLE);
        }

        public void fill(Restaurant item) {
            id = item.getId();
            name = item.name;

            // The name part and the type part of the title get separate sizes and colors, read
            // from resources on each fill.
            float titleTextSize = title.getContext().getResources().getDimension(R.dimen.restaurant_item_title_size);
            int titleColor = title.getContext().getResources().getColor(R.color.text);
            float subtitleTextSize = title.getContext().getResources().getDimension(R.dimen.restaurant_item_subtitle_size);
            int subtitleColor = title.getContext().getResources().getColor(R.color.grey_text);

            List<String> types = item.getTypes();
            // Keeps at most two types by removing from the end of the list getTypes returned, in
            // place: [Italian, Pizza, Bar] becomes [Italian, Pizza].
            while (types.size() > 2) {
                types.remove(types.size() - 1);
            }

            SpannableStringBuilder builder = new SpannableStringBuilder(item.name);

            if (types.size() > 0)
                builder.append(" / ").append(Utils.join(", ", types));

            // The bold span covers exactly the name: for "Cafe" it spans 0 to 4.
            builder.setSpan(new CustomTypefaceSpan(
                            Utils.robotoBold,
                            titleTextSize,
                            titleColor,
                            false), 0, item.name.length(), 0);

            // The subtitle span starts at name length + 1, skipping the space. In "Cafe / Bar,
            // Pub" it covers "/ Bar, Pub", from index 5 to the end.
            if (types.size() > 0) {
                builder.setSpan(new CustomTypefaceSpan(
                                Utils.robotoRegular,
                                subtitleTextSize,
                                subtitleColor,
                                false),
                        item.name.length() + 1, builder.length(), 0);
            }

            title.setText(builder);

            String newImageUrl = item.getPhotoUrl();
            // Requests a load when the URL changed or is null; an identical non-null URL keeps the
            // image already shown. If getRequest returns null, imageUrl is still updated but
            // nothing loads.
            if (newImageUrl == null || !newImageUrl.equals(imageUrl)) {
                imageUrl = newImageUrl;
                GlideAppProxy glide = GlideAppModule.getRequest(itemView, GlideAppModule.CacheOptions.Memory);
                if (glide != null)
                    glide.load(imageUrl)
                            .placeholder(R.drawable.restaurant_stub)
                            .into(image);
            }

            // Colors the first priceScore symbols black and the rest in the view's own color,
            // capped at the text length. For a four-symbol text, score 2 gives two black and two
            // plain symbols, and score 9 blackens all four.
            int greenLength = Math.min(item.priceScore, priceScore.length());
            Spannable coloredPriceScore = new SpannableString(priceScore.getText());
            coloredPriceScore.setSpan(new ForegroundColorSpan(Color.BLACK), 0, greenLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // getCurrentTextColor is the view's base color, which spans do not change, so repeated
            // fills use the same color for the tail.
            coloredPriceScore.setSpan(new ForegroundColorSpan(priceScore.getCurrentTextColor()), greenLength, priceScore.length(), 0);
            priceScore.setText(coloredPriceScore);

            numberInCity.setText(item.getCityRanking(true));
            // Offline mode shows getDefaultWorkTime instead of getClosestWorkTime.
            openHours.setText(OfflineMode.isInOfflineMode() ? item.getDefaultWorkTime() : item.getClosestWorkTime());
            cuisines.setText(Utils.join(", ", item.getCuisines()));
            distance.setText(Utils.formatDistance(item.getDistance(), true, true));
            // A distance of zero or less hides the text but keeps its space.
            distance.setVisibility(item.getDistance() > 0 ? View.VISIBLE : View.INVISIBLE);
            updateWishlistImage();
            rgAwards.setVisibility(item.getAward() == null ? View.GONE : View.VISIBLE);
        }

        /**
         * Chooses the red or grey heart from the current wish-list membership of id.
         */
        private void updateWishlistImage() {
            int image = Wishlist.IsInWishlist(id) ? R.drawable.like_red : R.drawable.like_grey;
            wishItem.setImageDrawable(ContextCompat.getDrawable(wishItem.getContext(), image));
        }
    }

    /**
     * Card at the top of a restaurant list showing the location, a location hint, active open-time
     * and price filters, and a search icon. Taps on the card report to the ActionListener with a
     * null item.
     */
    public static final class RestaurantListInfoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.open_now) TextView openNow;
        @BindView(R.id.prices_hint) TextView pricesHint;
        @BindView(R.id.prices_hint_icon) TextView pricesIcon;
        @BindView(R.id.location) TextView location;
        @BindView(R.id.location_hint) TextView hint;
        @BindView(R.id.location_hint_icon) ImageView hintIcon;
        @BindView(R.id.search_button) ImageView search;

        public RestaurantListInfoViewHolder(View itemView, ActionListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            location.setTypeface(Utils.robotoBold);
            hint.setTypeface(Utils.robotoRegular);
            pricesHint.setTypeface(Utils.robotoRegular);
            pricesIcon.setTypeface(Utils.robotoRegular);
            itemView.setOnClickListener(v -> {
                if (listener != null) listener.itemClick(itemView, null);
            });
            // The item view must be a CardView; any other root fails this cast when the holder is
            // created.
            itemView.setOnTouchListener(new CardViewTouchListener((CardView)itemView));
        }

        /**
         * Formats the radius text from city and distance; with an empty city the result is trimmed
         * and capitalized before display.
         */
        public void setLocationHint(String city, int distance) {
            String suffix = Utils.getString(R.string.in_radius_km, city, Utils.formatDistance(distance, false, false));
            if (TextUtils.isEmpty(city)) suffix = Utils.capitalize(suffix.trim());
            setLocationHint(suffix);
        }

        public void setLocationHint(String hintText) {
            // Empty or null text hides both the hint and its icon.
            boolean visibility = !TextUtils.isEmpty(hintText);
            hint.setVisibility(visibility ? View.VISIBLE : View.GONE);
            hintIcon.setVisibility(hint.getVisibility());
            hint.setText(hintText);
        }

        public void setLocation(String locationText) {
            boolean visibility = !TextUtils.isEmpty(locationText);
            location.setVisibility(visibility ? View.VISIBLE : View.GONE);
            location.setText(locationText);
        }

        public void setFilters(RestaurantFilterData filterData) {
            // Open-now takes precedence over an opens-at time. A null filter, or neither option
            // set, leaves the text null and hides the view.
            String openNowHint = null;
            if (filterData != null) {
                if (filterData.openNow)
                    openNowHint = Utils.getString(R.string.open_now);
                else if (filterData.isUsingDayTime())
                    openNowHint = Utils.getString(R.string.opens_at, filterData.opensAt);
            }

            openNow.setVisibility(!TextUtils.isEmpty(openNowHint) ? View.VISIBLE : View.GONE);
            openNow.setText(openNowHint);

            // Shown whenever at least one price id is selected. Names come from FiltersData,
            // skipping empty ones, joined with ", ": ids mapping to A and B give "A, B". If every
            // name is empty, the hint shows with blank text.
            boolean pricesVisibility = filterData != null && filterData.priceIds != null && filterData.priceIds.size() > 0;
            if (pricesVisibility) {
                StringBuilder priceBuilder = new StringBuilder();
                for (Integer id : filterData.priceIds) {
                    String price = FiltersData.getPriceScoreName(id);
                    if (!TextUtils.isEmpty(price)) {
                        if (priceBuilder.length() > 0)
                            priceBuilder.append(", ");
                        priceBuilder.append(price);
                    }
                }
                pricesHint.setText(priceBuilder.toString());
            }

            pricesHint.setVisibility(pricesVisibility ? View.VISIBLE : View.GONE);
            pricesIcon.setVisibility(pricesHint.getVisibility());
        }
    }

    /**
     * List section header showing a highlighted name and an optional grey count.
     */
    public static final class RestaurantListHeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title) protected TextView title;

        private int countTextSize;

        public RestaurantListHeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Pixel size read once here and reused by every fill.
            countTextSize = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.restaurant_list_subhead_size);
            title.setTypeface(Utils.akrobatRegular);
        }

        /**
         * An empty name hides the title and leaves its old text. Otherwise the name is highlighted
         * in red, and a positive count is appended in smaller grey type. Name "Top" with count 12
         * gives "Top / 12", with the span covering the last five characters " / 12".
         */
        public void fill(String name, int count) {
            boolean visibility = !TextUtils.isEmpty(name);
            if (visibility) {
                SpannableStringBuilder builder = new SpannableStringBuilder(Utils.highlightHtmlText(name, Color.RED));
                if (count > 0) {
                    String countText = String.format(" / %s", String.valueOf(count));
                    builder.append(countText).setSpan(
                            new CustomTypefaceSpan(
                                    Utils.robotoRegular,
                                    countTextSize,
                                    Color.GRAY,
                                    false),
                            builder.length() - countText.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                title.setText(builder);
            }
            title.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Header for a restaurant's review screen: the name with a reviews label, the city ranking, an
     * optional feature tag, and the average rating with its review count. rating, feature and
     * reviewCount are shared state. Each setter updates its part and redraws both the tag and the
     * rating line from the combined values.
     */
    public static final class RestaurantReviewInfoViewHolder {

        @BindView(R.id.title) protected TextView title;
        @BindView(R.id.number) protected TextView numberInCity;
        @BindView(R.id.ratingText) protected TextView ratingText;
        protected RestaurantFeaturesAdapter.RestaurantFeatureViewHolder featureHolder;

        private float rating;
        private String feature;
        private int reviewCount;

        public RestaurantReviewInfoViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            title.setTypeface(Utils.akrobatRegular);
            numberInCity.setTypeface(Utils.robotoRegular);
            // The feature tag is built by RestaurantFeaturesAdapter's holder from the featureTag
            // child, not by ButterKnife.
            featureHolder = new RestaurantFeaturesAdapter.RestaurantFeatureViewHolder(itemView.getContext(), itemView.findViewById(R.id.featureTag));
        }

        public void setRestaurant(Restaurant item) {
            // A null restaurant leaves the header unchanged. The grey span starts at the name's
            // length, so it covers " / " and the reviews label.
            if (item == null) return;
            numberInCity.setText(item.getCityRanking(true));
            float textSize = title.getContext().getResources().getDimension(R.dimen.restaurant_item_title_size);
            int color = ContextCompat.getColor(title.getContext(), R.color.grey_text);
            SpannableStringBuilder builder = new SpannableStringBuilder(item.name);
            builder.append(String.format(" / %s", Utils.getString(R.string.reviews))).setSpan(new CustomTypefaceSpan(
                    Utils.robotoRegular,
                    textSize,
                    color,
                    false), item.name.length(), builder.length(), 0);
            title.setText(builder);
        }

        /**
         * setFeature keeps any reviewCount from an earlier setReviewRating, and setReviewRating
         * keeps the feature name. rating is overwritten by whichever setter runs last.
         */
        public void setFeature(String name, float rating) {
            this.rating = rating;
            this.feature = name;
            updateFeature();
            updateRating();
        }

        public void setReviewRating(float rating, int count) {
            this.rating = rating;
            this.reviewCount = count;
            updateFeature();
            updateRating();
        }

        private void updateFeature() {
            // An empty feature hides the tag; otherwise the tag shows the feature with the current
            // rating.
            boolean visibility = !TextUtils.isEmpty(this.feature);
            featureHolder.getView().setVisibility(visibility ? View.VISIBLE : View.GONE);
            if (visibility)
                featureHolder.fill(this.rating, this.feature, true);
        }

        private void updateRating() {
            // The rating line needs both a nonzero rating and a nonzero count. Rating 4.5 with 120
            // reviews gives "4.50" in large black type, followed by "  (", Utils' review-count
            // text and ")" in grey.
            boolean visibility = this.rating != 0 && this.reviewCount != 0;
            if (visibility) {
                String ratingTxt = String.format(Locale.US, "%.2f", this.rating);
                int ratingTxtSize = ratingText.getContext().getResources().getDimensionPixelSize(R.dimen.rating_text_size);
                SpannableStringBuilder spanStringBuilder = new SpannableStringBuilder();
                spanStringBuilder.append(ratingTxt);
                spanStringBuilder.append("  (");
                spanStringBuilder.append(Utils.formatReviewsCount(this.reviewCount));
                spanStringBuilder.append(")");
                spanStringBuilder.setSpan(new CustomTypefaceSpan(
                        Utils.robotoRegular,
                        ratingText.getTextSize(),
                        Color.GRAY,
                        false),
                        ratingTxt.length(), spanStringBuilder.length(), 0);
                spanStringBuilder.setSpan(new CustomTypefaceSpan(
                        Utils.akrobatRegular,
                        ratingTxtSize,
                        Color.BLACK,
                        false), 0, ratingTxt.length(), 0);
                ratingText.setText(spanStringBuilder);
            }
            // VISIBLE for a positive count, INVISIBLE for a negative one, GONE when rating or
            // count is zero.
            ratingText.setVisibility(visibility ? (reviewCount > 0 ? View.VISIBLE : View.INVISIBLE) : View.GONE);
        }

        /**
         * True only when a feature name is set but the rating is exactly zero.
         */
        public boolean isEmpty() {
            return !TextUtils.isEmpty(this.feature) && this.rating == 0;
        }
    }

    /**
     * Status strip for filter results: separators, a progress bar and a restaurant count. It is
     * not a RecyclerView holder, so it keeps itemView itself for setVisible.
     */
    public static final class FiltersLoadingBarViewHolder {

        @BindView(R.id.topSeparator) protected View topSeparator;
        @BindView(R.id.bottomSeparator) protected View bottomSeparator;
        @BindView(R.id.loadingBar) protected ProgressBar loadingBar;
        @BindView(R.id.restaurantsCount) protected TextView count;

        private final View itemView;

        public FiltersLoadingBarViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, this.itemView);
            count.setTypeface(Utils.robotoRegular);
        }
        public void setVisible(boolean visible) {
            itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        public void setLoading(boolean loading) {
            // INVISIBLE keeps the bar's space in the layout.
            loadingBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        }
        public void setCount(int val) {
            // A positive count picks a plural string, with val as both quantity and format
            // argument; zero or negative shows no_restaurants.
            String text = val > 0 ?
                    Utils.getStringPlural(R.plurals.filter_restaurants_count, val, val) :
                    Utils.getString(R.string.no_restaurants);
            count.setText(text);
        }
        public void setSeparators(boolean top, boolean bottom) {
            topSeparator.setVisibility(top ? View.VISIBLE : View.GONE);
            bottomSeparator.setVisibility(bottom ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Empty-state holder extended with a reload button and an offline-mode link. The reload button
     * starts hidden and becomes visible only when a fill overload receives a listener. Every fill
     * that draws a message leaves the offline message hidden.
     */
    public final static class ErrorMessageViewHolder extends EmptyViewHolder {
        @BindView(R.id.reloadButton) protected TextView reloadButton;
        @BindView(R.id.offlineMessage) protected TextView offlineMessage;

        public ErrorMessageViewHolder(View itemView) {
            super(itemView);
            // reloadButton is already bound here because the super constructor binds this
            // subclass's fields too.
            reloadButton.setVisibility(View.INVISIBLE);
            setupOfflineMesssage(itemView.getContext());
        }

        private void setupOfflineMesssage(Context context) {
            String text = context.getResources().getString(R.string.offline_available_message);
            // Strips the first <b> and </b> markers and makes the enclosed words clickable. For
            // "Go <b>offline</b> now", startIndex is 3 and "</b>" sits at 13, so endIndex is 10,
            // and "offline" occupies 3 to 10 in the stripped text. Without both markers an index
            // goes negative and setSpan throws.
            int startIndex = text.indexOf("<b>");
            int endIndex = text.indexOf("</b>") - 3; // -3 because the opening <b> tag is removed before this position
            String spannedText = text.replace("<b>", "").replace("</b>", "");

            offlineMessage.setVisibility(View.GONE);
            offlineMessage.setTypeface(Utils.robotoRegular);

            SpannableStringBuilder wordToSpan = new SpannableStringBuilder(spannedText);
            wordToSpan.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    // Tapping the marked words switches the app into offline mode.
                    OfflineMode.setOfflineMode(true);
                }
            }, startIndex, endIndex, 0);

            offlineMessage.setText(wordToSpan);
            offlineMessage.setMovementMethod(LinkMovementMethod.getInstance());
        }

        private void checkOfflineMode(ProtocolError.Type badResponseReason)
        {
            offlineMessage.setVisibility(View.GONE);
        }

        public View getView() { return this.itemView; }

        /**
         * Shows a custom message with the fixed no-data image; the reload button appears only when
         * a listener is given.
         */
        public void fill(String message, View.OnClickListener listener) {
            fill(message, R.drawable.critic_no_data);
            reloadButton.setOnClickListener(listener);
            reloadButton.setVisibility(listener != null ? View.VISIBLE : View.INVISIBLE);
            offlineMessage.setVisibility(View.GONE);
        }

        public void fill(ProtocolError error, View.OnClickListener listener) {
            // A null error changes nothing. A DATA_ERROR shows the server's own protocolMessage,
            // and any other type shows the stock text and image for that type.
            if (error != null) {
                if(error.type == ProtocolError.Type.DATA_ERROR) {
                    fill(error.protocolMessage, listener);
                } else {
                    fill(error.type, listener);
                }
            }
        }

        public void fill(ProtocolError.Type badResponseReason, View.OnClickListener listener) {
            fill(badResponseReason);
            reloadButton.setOnClickListener(listener);
            reloadButton.setVisibility(listener != null ? View.VISIBLE : View.INVISIBLE);
            checkOfflineMode(badResponseReason);
        }

        /**
         * Variant for ReloadListener: a tap calls reload(), and a null listener removes the click
         * handler and hides the button.
         */
        public void fill(ProtocolError.Type badResponseReason, ReloadListener listener) {
            fill(badResponseReason);
            reloadButton.setOnClickListener(listener != null ? v -> listener.reload() : null);
            reloadButton.setVisibility(listener != null ? View.VISIBLE : View.INVISIBLE);
            checkOfflineMode(badResponseReason);
        }

        /**
         * Maps a failure type to stock text and image. SERVER_ERROR and DATA_ERROR share the
         * server-down pair and NETWORK_ERROR gets the no-internet pair; any other type keeps an
         * empty message and image id 0.
         */
        private void fill(ProtocolError.Type badResponseReason) {
            String mesage = "";
            int image = 0;
            switch (badResponseReason) {
                case SERVER_ERROR:
                case DATA_ERROR:
                    mesage = itemView.getResources().getString(R.string.server_down);
                    image = R.drawable.critic_server_error;
                    break;
                case NETWORK_ERROR:
                    mesage = itemView.getResources().getString(R.string.check_internet);
                    image = R.drawable.critic_no_internet;
                    break;
            }
            fill(mesage, image);
        }

        public void setReloadEnabled(boolean val) {
            reloadButton.setEnabled(val);
        }
    }
}
