/*
 * Feeds a RecyclerView with a restaurant search result: up to two head items, a search/location
 * info row and a row of dish tags, plus one restaurant row per item in data. getHeadItemSize and
 * getHeadItemViewType decide which head rows exist, and getItemViewHolder turns a ViewType ordinal
 * into an inflated holder. bindHolder then fills each holder from the adapter's shared state:
 * request, hint, filters, dishes and the ratings and distance flags. Restaurant rows carry a
 * ratings histogram: touching it shows one rating's details in a panel, or setFixedRating pins the
 * row to a single named rating. The dish row shows at most twelve tags until it is expanded.
 */
package restaurant.guru.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import restaurant.guru.Enums;
import restaurant.guru.R;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.command.SearchRequest;
import restaurant.guru.fragment.RestaurantFilterData;
import restaurant.guru.protocol.AgencyRating;
import restaurant.guru.protocol.Restaurant;
import restaurant.guru.protocol.SearchResponse;
import restaurant.guru.util.Utils;
import restaurant.guru.widgets.CardViewTouchListener;
import restaurant.guru.widgets.CommonViewHolder;
import restaurant.guru.widgets.CustomDrawables;
import restaurant.guru.widgets.FlowLayout;
import restaurant.guru.widgets.RatingsHistogram;

public class RestaurantsListAdapter extends BaseListRecyclerAdapter<Restaurant> {

    /**
     * Read only in bindHolder to give the info row its location name; while null the info row gets
     * a null location.
     */
    private SearchRequest request;
    private String hint;
    /**
     * Copy of the dishes from the last setData, null until then; a null or empty list means there
     * is no dishes head row.
     */
    private List<SearchResponse.Dish> dishes;
    private boolean ratingsVisible = true;
    private boolean distanceVisible = true;
    private boolean searchVisible = true;
    /**
     * Name of a single rating to pin in every restaurant row; null or empty keeps the full
     * histogram.
     */
    private String fixedRating = null;
    /**
     * Null when the three-argument constructor is used; passed unchanged to the info row.
     */
    private RestaurantFilterData filterData;

    public RestaurantsListAdapter(Context context, RestaurantFilterData filterData, CommonViewHolder.ReloadListener reloadListener, CommonViewHolder.PageLoader pageLoader) {
        super(context, reloadListener, pageLoader);
        this.filterData = filterData;
    }

    public RestaurantsListAdapter(Context context, CommonViewHolder.ReloadListener reloadListener, CommonViewHolder.PageLoader pageLoader) {
        this(context, null, reloadListener, pageLoader);
    }

    /**
     * Refreshes every row at once. The other visibility setters below only store their flag, which
     * takes effect when rows are next bound.
     */
    public void setRatingsVisibility(boolean visible) {
        ratingsVisible = visible;
        notifyDataSetChanged();
    }

    /**
     * dishes must not be null, since ArrayList.addAll throws on a null collection; the copy keeps
     * later changes to the caller's list out of the adapter.
     */
    public void setData(List<Restaurant> items, int totalCount, List<SearchResponse.Dish> dishes) {
        super.setData(items, totalCount);
        this.dishes = new ArrayList<>();
        this.dishes.addAll(dishes);
    }

    @Override
    public void itemClick(View view, int position, boolean isLongClick) {
        // Long clicks are ignored. position indexes data directly, so it must already be the
        // item's position in data.
        if (reloadListener != null && !isLongClick) {
            reloadListener.itemClick(view, data.get(position));
        }
    }

    public void setSearchRequest(SearchRequest request) {
        this.request = request;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    private boolean hasDishes() {
        return dishes != null && !dishes.isEmpty();
    }

    public void setDistanceVisibility(boolean visibility) {
        distanceVisible = visibility;
    }

    public void setSearchVisibility(boolean visibility) {
        searchVisible = visibility;
    }

    public void setFixedRating(String rating) {
        fixedRating = rating;
    }

    public boolean getRatingsVisibility() {
        return ratingsVisible;
    }

    private Restaurant getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getListItemViewType(int position) {
        return ViewType.RESTAURANT.ordinal();
    }

    @Override
    public int getHeadItemSize() {
        // Example: with the search row shown and two dishes there are 2 head items; hiding search
        // leaves 1.
        return (searchVisible ? 1 : 0) + (hasDishes() ? 1 : 0);
    }

    @Override
    public int getHeadItemViewType(int position) {
        // Position 0 is the info row when search is visible; any other head position is the dishes
        // row if dishes exist. With search hidden and dishes present, position 0 is DISHES.
        return position == 0 && searchVisible ? ViewType.INFO.ordinal() : hasDishes() ? ViewType.DISHES.ordinal() : -1;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // Maps the ordinals produced by getListItemViewType and getHeadItemViewType back to
        // ViewType.
        ViewType type = ViewType.values()[viewType];
        switch (type) {
            case TITLE:
                View headView = inflater.inflate(R.layout.restaurant_list_head, parent, false);
                return new CommonViewHolder.RestaurantListHeadViewHolder(headView);

            case INFO:
                View infoView = inflater.inflate(R.layout.restaurant_list_info_item, parent, false);
                return new CommonViewHolder.RestaurantListInfoViewHolder(infoView, reloadListener);

            case DISHES:
                View dishesView = inflater.inflate(R.layout.dishes_tags_item, parent, false);
                return new DishesPanelViewHolder(dishesView, reloadListener);

            // RESTAURANT and any unlisted type get a restaurant row, with the adapter itself
            // passed in as the row's listener.
            default:
                View restaurantsView = inflater.inflate(R.layout.restaurant_list_item, parent, false);
                return new RestaurantViewHolder(restaurantsView, this);
        }
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position, boolean isHead) {
        // These are separate ifs, not else-ifs, so a holder matching several types gets each step;
        // a RestaurantViewHolder is also a RestaurantInfoViewHolder, so it is filled with its
        // restaurant before its flags are applied.
        if (holder instanceof CommonViewHolder.RestaurantListInfoViewHolder) {
            CommonViewHolder.RestaurantListInfoViewHolder infoViewHolder = (CommonViewHolder.RestaurantListInfoViewHolder) holder;
            infoViewHolder.setLocation(request != null ? request.getLocationName(RestaurantGuide.getContext()) : null);
            infoViewHolder.setLocationHint(hint);
            infoViewHolder.setFilters(filterData);
        }
        if (holder instanceof CommonViewHolder.RestaurantInfoViewHolder) {
            ((CommonViewHolder.RestaurantInfoViewHolder) holder).fill(getItem(position));
        }
        if (holder instanceof RestaurantViewHolder) {
            RestaurantViewHolder restaurantViewHolder = ((RestaurantViewHolder) holder);
            // Runs after fill, which parks the rating panel in the top container; with a known
            // fixed rating this call moves it to the bottom container.
            restaurantViewHolder.setRatingsVisibility(ratingsVisible, fixedRating);
            restaurantViewHolder.setDistanceVisibility(distanceVisible);
        }
        if (holder instanceof DishesPanelViewHolder) {
            DishesPanelViewHolder dishesHolder = (DishesPanelViewHolder) holder;
            dishesHolder.fill(dishes);
        }
    }


    enum ViewType {
        TITLE,
        INFO,
        RESTAURANT,
        DISHES,
    }

    /**
     * The expanded flag is never reset by fill, so a panel stays expanded across rebinds of the
     * same holder.
     */
    protected class DishesPanelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tags_list)
        protected FlowLayout dishesList;

        @BindView(R.id.show_tags_button)
        protected TextView showDishesButton;

        private boolean expanded;
        private final CommonViewHolder.ActionListener listener;

        private DishesPanelViewHolder(View view, CommonViewHolder.ActionListener listener) {
            super(view);
            this.listener = listener;
            ButterKnife.bind(this, view);
        }

        private void fill(List<SearchResponse.Dish> dishes) {
            // Children are matched to dishes by index. Example: 3 existing tags and 5 dishes reuse
            // tags 0 to 2 and inflate 3 and 4; 5 tags and 3 dishes refill 0 to 2 and mark 3 and 4
            // for removal.
            int measuredCount = dishesList.getChildCount();
            int dishesCount = Math.max(dishes.size(), measuredCount);
            // Removal waits until after the loop, because removing inside it would shift the
            // children that getChildAt(i) still has to reach.
            Set<View> removingChilds = new HashSet<>();
            // Reuse existing child views, inflate missing ones and drop the extra ones
            for (int i = 0; i < dishesCount; i++) {
                View feature;
                if (i >= measuredCount) {
                    feature = inflater.inflate(R.layout.feature_item, dishesList, false);
                } else {
                    feature = dishesList.getChildAt(i);
                }
                if (i >= measuredCount) {
                    dishesList.addView(feature);
                }
                if (i >= dishes.size()) {
                    removingChilds.add(feature);
                } else {
                    final SearchResponse.Dish dish = dishes.get(i);
                    RestaurantFeaturesAdapter.RestaurantFeatureViewHolder holder;
                    // The tag caches a child's holder so a reused child is not wrapped again; a
                    // freshly inflated child has no tag yet.
                    if (feature.getTag() != null) {
                        holder = (RestaurantFeaturesAdapter.RestaurantFeatureViewHolder) feature.getTag();
                    } else {
                        holder = new RestaurantFeaturesAdapter.RestaurantFeatureViewHolder(itemView.getContext(), feature);
                    }
                    holder.fill(dish.getSmallImageUrl(), dish.mealName);
                    feature.setTag(holder);
                    final View view = feature;
                    // The listener is replaced on every fill, so a reused child reports the dish
                    // now at its index rather than the one it showed before.
                    feature.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.itemClick(view, dish);
                            }
                        }
                    });
                    // Only the first 12 dishes are shown until the panel is expanded
                    feature.setVisibility(i < 12 || expanded ? View.VISIBLE : View.GONE);
                }
            }
            for (View remoteChild: removingChilds) {
                dishesList.removeView(remoteChild);
            }
            // Example: 15 dishes hide tags 12 to 14 and show the button; 12 or fewer dishes hide
            // the button.
            showDishesButton.setVisibility(dishes.size() > 12 ? View.VISIBLE : View.GONE);
            showDishesButton.setOnClickListener(DishesPanelViewHolder.this);
        }

        /**
         * Reapplies fill's twelve-item rule to every current child after expanded changes.
         */
        private void updateItemsVisibility() {
            for (int i = 0; i < dishesList.getChildCount(); i++) {
                View view = dishesList.getChildAt(i);
                view.setVisibility(i < 12 || expanded ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The label and arrow icon are switched to match the new state before tag visibility
            // is recomputed.
            expanded = !expanded;
            showDishesButton.setText(Utils.getString(expanded ? R.string.hide_all : R.string.view_all));
            showDishesButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(dishesList.getContext(), expanded ? R.drawable.button_up : R.drawable.button_down), null, null, null);
            updateItemsVisibility();
        }
    }

    public final class RestaurantViewHolder extends CommonViewHolder.RestaurantInfoViewHolder {

        @BindView(R.id.separator)
        View bottomSeparator;

        @BindView(R.id.label_shadow)
        View newLabel;

        @BindView(R.id.ratings)
        RatingsHistogram ratings;
        @BindView(R.id.snippet_panel)
        ViewGroup snippetPanel;
        @BindView(R.id.rating_image)
        ImageView ratingImage;
        @BindView(R.id.snippet_text)
        TextView snippetText;
        @BindView(R.id.read_more_button)
        TextView readMoreButton;
        @BindView(R.id.restaurant_info)
        View restaurantInfo;
        @BindView(R.id.ratings_panel)
        View ratingsPanel;
        @BindView(R.id.top_info_panel)
        FrameLayout topInfoPanel;
        @BindView(R.id.bottom_info_panel)
        FrameLayout bottomInfoPanel;

        /**
         * One detail panel per row, inflated without a parent and moved between topInfoPanel and
         * bottomInfoPanel as needed.
         */
        private RatingInfoPanel ratingPanel;

        RestaurantViewHolder(View view, CommonViewHolder.ViewHolderListener listener) {
            super(view, listener);
            View ratingItem = View.inflate(view.getContext(), R.layout.rating_item_short, null);
            ratingPanel = new RatingInfoPanel(ratingItem);
            snippetText.setTypeface(Utils.robotoRegular);
            readMoreButton.setTypeface(Utils.robotoRegular);
            // The row's root view must be a CardView for this cast to succeed.
            view.setOnTouchListener(new CardViewTouchListener((CardView) view));
            // Touches on the histogram drive the detail panel through onRatingSelect and Deselect.
            ratings.setOnTouchListener(getRatingHistogramTouchListener());
            readMoreButton.setOnClickListener(v -> {
                if (listener != null) {
                    // Reports the adapter position current at click time, not the one the row was
                    // bound with.
                    listener.itemClick(v, getAdapterPosition());
                }
            });
        }

        @Override
        public void fill(Restaurant restaurant) {
            super.fill(restaurant);
            newLabel.setVisibility(restaurant.isNew ? View.VISIBLE : View.INVISIBLE);
            ratings.setRatings(restaurant.getRatingsList());
            // A snippet counts only when it is non-empty; a reviewsRating above zero also shows a
            // rating icon beside it.
            boolean hasSnippet = !TextUtils.isEmpty(restaurant.snippet);
            boolean hasRating = restaurant.reviewsRating > 0;
            if (hasSnippet) {
                // Text inside b tags in the snippet is highlighted with the grey background
                // colour.
                snippetText.setText(Utils.highlightHtmlText("b", restaurant.snippet,
                        ContextCompat.getColor(itemView.getContext(), R.color.grey_text_background),
                        true));
                if (hasRating) {
                    CustomDrawables.DrawableResource smallDrawableResource = CustomDrawables.getRatingIconResources(restaurant.reviewsRating, 5, true);
                    Drawable smallMapIcon = CustomDrawables.getRatingDrawable(itemView.getContext(), smallDrawableResource);
                    ratingImage.setImageDrawable(smallMapIcon);
                }
                ratingImage.setVisibility(hasRating ? View.VISIBLE : View.GONE);
            }
            snippetPanel.setVisibility(hasSnippet ? View.VISIBLE : View.GONE);
            // Without a snippet the ratings panel takes the bottom padding itself, so the row
            // keeps its bottom spacing.
            ratingsPanel.setPadding(0, 0, 0,
                    hasSnippet ? 0 : itemView.getResources().getDimensionPixelSize(R.dimen.restaurant_item_padding));
            readMoreButton.setVisibility(restaurant.fromTripadvisor ? View.GONE : View.VISIBLE);
            // Each bind returns the panel to the top container and hides both containers;
            // setRatingsVisibility and touches may then show or move it.
            ratingPanel.setContainer(topInfoPanel);
            topInfoPanel.setVisibility(View.INVISIBLE);
            bottomInfoPanel.setVisibility(View.INVISIBLE);
        }

        void setDistanceVisibility(boolean distanceVisible) {
            distance.setVisibility(distanceVisible ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * If the histogram knows the fixed rating name, the row shows only that rating, in the
         * bottom container, and hides the histogram. If the name is empty or unknown, the
         * histogram stays and the panel waits hidden in the top container for touches.
         */
        void setRatingsVisibility(boolean ratingsVisible, String rating) {
            if (!ratingsVisible) {
                ratingsPanel.setVisibility(View.GONE);
                bottomSeparator.setVisibility(View.GONE);
            } else {
                ratingsPanel.setVisibility(View.VISIBLE);
                Pair<Enum, AgencyRating> result = null;
                if (!TextUtils.isEmpty(rating)) {
                    result = ratings.getRatingsByName(rating);
                }
                ratingPanel.setContainer(result == null ? topInfoPanel : bottomInfoPanel);
                if (result != null) {
                    updateService(result.first, result.second);
                    ratingPanel.setContainerVisible(true);
                } else {
                    bottomInfoPanel.setVisibility(View.GONE);
                }
                // The separator shows only under a visible histogram that has expert ratings.
                bottomSeparator.setVisibility(ratings.hasExpertRatings() && result == null ? View.VISIBLE : View.GONE);
                ratings.setVisibility(result == null ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Handles Enums.Rating and Enums.Expert keys; a key of any other enum type changes
         * nothing.
         */
        private void updateService(Enum key, AgencyRating data) {
            if (key instanceof Enums.Rating) {
                ratingPanel.setServiceLayout((Enums.Rating) key, data, true);
            }
            if (key instanceof Enums.Expert) {
                ratingPanel.setExpertLayout((Enums.Expert) key, data);
            }
        }

        /**
         * Key of the rating currently laid out in the panel, or null if none; it lets a drag that
         * stays on one bar skip rebuilding the panel.
         */
        private Enum displayedRating = null;

        private void onRatingSelect(Enum key, AgencyRating data) {
            if (key != displayedRating) {
                displayedRating = key;
                updateService(key, data);
            }
            ratingPanel.setContainerVisible(true);
        }

        private void Deselect() {
            ratingPanel.setContainerVisible(false);
            displayedRating = null;
        }

        private View.OnTouchListener getRatingHistogramTouchListener() {

            return new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // A press or drag over a bar selects that rating; lifting, cancelling or
                    // moving off every bar hides the panel. The listener consumes every event, so
                    // the histogram's own onTouchEvent never runs.
                    if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                        Pair<Enum, AgencyRating> result = ratings.getRatingsByPoint(event.getX(), event.getY());
                        if (result != null) {
                            onRatingSelect(result.first, result.second);
                            return true;
                        }
                    }
                    Deselect();
                    return true;
                }
            };
        }
    }

    /**
     * A rating detail view that sits in one FrameLayout at a time, where it is found by its tag.
     */
    protected static class RatingInfoPanel extends CommonViewHolder.RatingPanelViewHolder {

        @BindView(R.id.placeInCityText)
        protected TextView placeInCityText;

        private FrameLayout container;
        private View rootView;
        private String tag = "info_panel";

        public RatingInfoPanel(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.rootView.setTag(tag);
        }

        /**
         * Clearing the old container first detaches rootView, since Android refuses to add a view
         * that already has a parent; this removes every child of that container. Passing the same
         * container again clears it and re-adds the panel, and a null container is ignored.
         */
        public void setContainer(FrameLayout container) {
            if (container != null) {
                if (this.container != null) {
                    this.container.removeAllViews();
                }
                this.container = container;
                if (this.container.findViewWithTag(tag) == null) {
                    this.container.addView(rootView);
                }
            }
        }

        /**
         * INVISIBLE rather than GONE keeps the container's space in the layout; the call does
         * nothing before any container is set.
         */
        public void setContainerVisible(boolean visible) {
            if (container != null) {
                container.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
