/*
 * Backs a ListView of search suggestions grouped into sections, one per DataType, with optional
 * default items pinned on top. setData loads a SuggestsLoader.SearchResult. getCount and getItem
 * then walk the sections in DataType declaration order, each section being a divider row followed
 * by a capped or, once expanded, full slice of its list. getItemViewType picks a divider, short or
 * full row for each item, and getView fills the matching holder. Divider clicks toggle
 * expandedTypes and refresh the list, while row clicks report the ListItem to the
 * SearchSelectListener.
 */
package restaurant.guru.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import restaurant.guru.ORM.RecentPlace;
import restaurant.guru.ORM.SVGIcon;
import restaurant.guru.R;
import restaurant.guru.command.CommandGetSuggests;
import restaurant.guru.loader.SuggestsLoader;
import restaurant.guru.protocol.ListItem;
import restaurant.guru.protocol.Place;
import restaurant.guru.protocol.Restaurant;
import restaurant.guru.protocol.SearchResponse;
import restaurant.guru.util.FiltersData;
import restaurant.guru.util.GlideApp;
import restaurant.guru.util.GlideAppModule;
import restaurant.guru.util.GlideAppProxy;
import restaurant.guru.util.Utils;
import restaurant.guru.widgets.CommonViewHolder;

public class SearchSuggestAdapter extends BaseAdapter {
    protected final Context context;
    /**
     * Current suggestions; setData clears and refills this same object under its monitor instead
     * of replacing the reference.
     */
    protected final SuggestsLoader.SearchResult data = new SuggestsLoader.SearchResult();
    protected SearchSelectListener listener;
    protected View.OnClickListener dishExpandListener;
    protected CommandGetSuggests.SEARCH_MODE mode;
    /**
     * When set, only this type is listed: a header divider at position 0, then every item of the
     * type with no cap.
     */
    protected DataType fullModeDataType = null;
    /**
     * Types showing their whole list instead of at most getMaxCount items; setData empties it so a
     * new search starts collapsed.
     */
    protected EnumSet<DataType> expandedTypes = EnumSet.noneOf(DataType.class);
    private final List<ListItem> defaultItems = new ArrayList<>();
    /**
     * Cities of the stored recent places, reloaded by the constructor and by each setData.
     * getCount and getItem skip RECENT, so these are reached only through selectItem or full mode.
     */
    private final List<ListItem> recentPlaces = new ArrayList<>();
    private String emptyDataQueryFormat;
    private String emptyDataMessage;
    /**
     * With this set and no results, the list collapses to a single EMPTY_VIEW row.
     */
    protected boolean showEmptyView = false;
    private String query;

    public SearchSuggestAdapter(Context context, SearchSelectListener listener) {
        this.context = context;
        this.listener = listener;
        emptyDataQueryFormat = context.getResources().getString(R.string.no_matches_for_query);
        emptyDataMessage = context.getResources().getString(R.string.no_matches_found);
        updateRecentPlaces();
    }

    public void setSearchListener(SearchSelectListener searchListener) {
        listener = searchListener;
    }

    public void setDishExpandListener(View.OnClickListener dishExpandListener) {
        this.dishExpandListener = dishExpandListener;
    }

    public void setShowEmptyView(boolean showEmptyLayout) {
        showEmptyView = showEmptyLayout;
    }

    private void updateRecentPlaces() {
        synchronized (recentPlaces) {
            recentPlaces.clear();
            for (RecentPlace place : FiltersData.getAllRecentPlaces()) {
                recentPlaces.add(place.getCity());
            }
        }
    }

    /**
     * Replaces the results and remembers the query for the empty message; a null result leaves the
     * data empty. It does not call notifyDataSetChanged, so the list redraws only when the caller
     * notifies.
     */
    public void setData(SuggestsLoader.SearchResult searchResult, String query) {
        this.query = query;
        expandedTypes.clear();
        updateRecentPlaces();
        synchronized (data) {
            data.clear();
            if (searchResult != null) data.append(searchResult);
        }
    }

    public void clearDefaultItems() {
        defaultItems.clear();
    }

    /**
     * Replaces the pinned rows and drops null entries; calling it with no arguments just clears
     * them.
     */
    public void setDefaultItems(ListItem ... items) {
        defaultItems.clear();
        if (items != null && items.length > 0) {
            for (ListItem item : items) {
                if (item != null) defaultItems.add(item);
            }
        }
    }

    /**
     * Reports the item at index within the first given type whose own list is long enough. For
     * example, selectItem(0, CITY, PLACE) with no cities picks the first place. Returns false for
     * a null array, for no match or when there is no listener. The index counts within that type's
     * list, not list positions.
     */
    public boolean selectItem(int index, DataType ... type) {
        if (type == null) return false;
        for (DataType t : type) {
            List<?> list = getDataOfType(t);
            if (list != null && index < list.size() && listener != null) {
                listener.onItemSelected((ListItem) list.get(index));
                return true;
            }
        }
        return false;
    }

    public void setFullMode(DataType type) {
        fullModeDataType = type;
    }

    /**
     * Maps each type to its source list; RECENT is the only one not held in data.
     */
    protected List<?> getDataOfType(DataType type) {
        switch (type) {
            case CITY: return data.cities;
            case DISH: return data.dishes;
            case FEATURES: return data.features;
            case RESTAURANT: return data.restaurants;
            case RECOMMENDATION: return data.lists;
            case WORLDSWIDE: return data.worldSuggests;
            case PLACE: return data.places;
            case RECENT: return recentPlaces;
        }
        return null;
    }

    protected int getDataCount(DataType type, boolean expanded) {
        return getDataCount(type, expanded, false);
    }

    /**
     * Rows a section takes: the whole list when expanded, else at most getMaxCount items, plus one
     * divider unless the list is empty or worldswidePart is set. For example, 5 collapsed dishes
     * give min(5, 2) + 1 = 3 and expanded give 5 + 1 = 6, while 7 cities beside worldwide suggests
     * give min(7, 5) + 0 = 5. A null list counts 0.
     */
    protected int getDataCount(DataType type, boolean expanded, boolean worldswidePart) {
        List<?> items = getDataOfType(type);
        return items != null
            ? (expanded
                ? items.size()
                : Math.min(items.size(), type.getMaxCount())
            ) + (items.isEmpty() || worldswidePart ? 0 : 1) // show divider
            : 0;
    }

    /**
     * Uses the section's current expansion state and counts a divider for a non-empty list.
     */
    protected int getDataCount(DataType type) {
        return getDataCount(type, expandedTypes.contains(type));
    }

    @Override
    public int getCount() {
        // Empty results with showEmptyView yield exactly one row, so default items are not counted
        // then.
        if (data.isEmpty(true) && showEmptyView) {
            return 1;
        }
        int count = 0;
        // Full mode: the one type's items plus its header divider, always expanded whatever
        // expandedTypes holds.
        if (fullModeDataType != null) {
            count += getDataCount(fullModeDataType, true);
        } else {
            // cities and places get no divider of their own while worldwide suggests are shown
            int worldCount = getDataCount(DataType.WORLDSWIDE);
            // This sum must match the row walk in getItem, which makes the same getDataCount
            // calls. The order of terms here does not matter; display order comes from the
            // DataType declaration.
            count += getDataCount(DataType.RECOMMENDATION)
                    + getDataCount(DataType.DISH)
                    + getDataCount(DataType.FEATURES)
                    + getDataCount(DataType.RESTAURANT)
                    + worldCount
                    + getDataCount(DataType.CITY, expandedTypes.contains(DataType.CITY), worldCount > 0)
                    + getDataCount(DataType.PLACE, expandedTypes.contains(DataType.PLACE), worldCount > 0);
        }
        return count + defaultItems.size();
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder = null;

        CommonViewHolder.ViewType viewType = CommonViewHolder.ViewType.valueOf(getItemViewType(position));
        Object entity = getItem(position);

        // A recycled view is reused only when its tag holds a holder of the subclass the row
        // needs; otherwise each case inflates a fresh layout and holder.
        if (contentView != null && contentView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) contentView.getTag();
        }

        switch (viewType) {
            case DIVIDER:
                if (holder == null || !(holder instanceof DividerViewHolder)) {
                    contentView = View.inflate(context, R.layout.search_divider, null);
                    holder = new DividerViewHolder(contentView);
                }
                // Divider items are Pair(DIVIDER, DataType) built by getItem.
                DataType dt = (DataType) ((Pair) entity).second;
                boolean expanded = expandedTypes.contains(dt);
                // The label reads cancel while expanded and view all while collapsed. RESTAURANT
                // dividers and the full-mode header get no click listener, which keeps their
                // see-all hidden.
                String seeAllString = Utils.getString(expanded ? R.string.cancel : R.string.view_all);
                ((DividerViewHolder) holder).fill(dt, data, seeAllString, (dt != DataType.RESTAURANT && fullModeDataType == null) ? getExpandClickListener(dt) : null);
                break;
            case SHORT:
                if (holder == null || !(holder instanceof ShortViewHolder)) {
                    contentView = View.inflate(context, R.layout.search_suggest_item, null);
                    holder = new ShortViewHolder(contentView);
                }
                ((ShortViewHolder) holder).fill((ListItem) getItem(position), listener);
                break;
            case FULL:
                if (holder == null || !(holder instanceof BigViewHolder)) {
                    contentView = View.inflate(context, R.layout.search_suggest_big_item, null);
                    holder = new BigViewHolder(contentView);
                }
                ((BigViewHolder) holder).fill((ListItem) entity, listener);
                break;
            case EMPTY_VIEW:
                // The empty row has its own layout; its holder is reused from the tag when
                // present.
                if (contentView == null) {
                    contentView = View.inflate(context, R.layout.message_view_short, null);
                }
                CommonViewHolder.EmptyViewHolder emptyViewHolder = contentView.getTag() != null && contentView.getTag() instanceof CommonViewHolder.EmptyViewHolder
                        ? (CommonViewHolder.EmptyViewHolder) contentView.getTag()
                        : new CommonViewHolder.EmptyViewHolder(contentView);
                // With no query the generic message is shown; otherwise the query is inserted into
                // the format string.
                String message = TextUtils.isEmpty(query)
                            ? emptyDataMessage
                            : String.format(emptyDataQueryFormat, query);
                emptyViewHolder.fill(message);
                break;
        }

        return contentView;
    }

    /**
     * Picks the see-all action for a divider. For DISH, when the server total dishesCount is
     * positive and differs from the loaded list (e.g. 40 against 10), the external
     * dishExpandListener handles it and may be null. Otherwise a local toggle is returned.
     */
    public View.OnClickListener getExpandClickListener(DataType dt) {
        if (dt == DataType.DISH && data.dishesCount > 0 && data.dishesCount != data.dishes.size()) {
            return dishExpandListener;
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles this type between capped and full, then redraws so getCount and getItem
                // recompute the sections.
                if (expandedTypes.contains(dt)) {
                    expandedTypes.remove(dt);
                } else {
                    expandedTypes.add(dt);
                }
                SearchSuggestAdapter.this.notifyDataSetChanged();
            }
        };
    }

    @Override
    public long getItemId(int position) {
        // ListItem rows use their own id, dividers use the hashCode of their DataType, and a
        // position with no item falls back to the position itself.
        Object it = getItem(position);
        if (it != null) {
            if (it instanceof ListItem) {
                return ((ListItem) it).getId();
            } else if (it instanceof Pair) {
                return ((Pair) it).second.hashCode();
            }
        }
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Must mirror getCount: while the empty row is shown, every position reports EMPTY_VIEW.
        if (data.isEmpty(true) && showEmptyView) {
            return CommonViewHolder.ViewType.EMPTY_VIEW.ordinal();
        }
        Object entity = getItem(position);
        // Dividers carry their view type in the pair. Restaurant, WorldSuggest, Dish and Place
        // items use the large layout, and anything else, including default items and null, uses
        // the short one.
        if (entity instanceof Pair) {
            return ((CommonViewHolder.ViewType) ((Pair) entity).first).ordinal();
        } else if (entity instanceof Restaurant ||
                entity instanceof SearchResponse.WorldSuggest ||
                entity instanceof SearchResponse.Dish ||
                entity instanceof Place) {
            return CommonViewHolder.ViewType.FULL.ordinal();
        }

        return CommonViewHolder.ViewType.SHORT.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        // One type per ViewType constant, so every ordinal getItemViewType returns stays below
        // this count, as ListView requires.
        return CommonViewHolder.ViewType.values().length;
    }

    /**
     * Resolves a position by peeling off default items, then walking sections in DataType order
     * and subtracting each section's row count. For example, take 1 default item, 5 collapsed
     * dishes (3 rows), 2 worldwide suggests (3 rows), 7 cities (5 rows) and all else empty.
     * Position 1 is the DISH divider, 3 is dishes[1], 4 is the WORLDSWIDE divider and 7 is
     * cities[0].
     */
    @Override
    public Object getItem(int position) {
        int size = defaultItems.size();
        for (int i = 0; i < size; i++) {
            if (position == i) {
                return defaultItems.get(i);
            }
        }
        position -= defaultItems.size();
        // Full mode ignores expansion and the worldwide rule; every later position shifts by one
        // for the header.
        if (fullModeDataType != null) {
            if (position == 0) {
                return Pair.create(CommonViewHolder.ViewType.DIVIDER, fullModeDataType);
            } else {
                return getDataOfType(fullModeDataType).get(position - 1);
            }
        }
        for (DataType dt : DataType.values()) {
            // Recent places never form a section of their own here.
            if (dt == DataType.RECENT) continue;
            // While worldwide suggests have rows, CITY and PLACE lose their divider and sit
            // directly under the worldwide section, so their items start at offset 0 instead of 1.
            int gap = (dt == DataType.CITY || dt == DataType.PLACE) ? getDataCount(DataType.WORLDSWIDE) : 0;
            int count = getDataCount(dt, expandedTypes.contains(dt), gap > 0);
            if (count > 0) {
                if (position == 0 && gap == 0) {
                    return Pair.create(CommonViewHolder.ViewType.DIVIDER, dt);
                }
                if (position < count) {
                    return getDataOfType(dt).get(gap > 0 ? position : position - 1);
                }
                position -= count;
            }
        }
        // Positions beyond every section give null.
        return null;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title) protected TextView title;

        public ViewHolder(View view) {
            super(view);
            // ButterKnife looks up the binding for the runtime class, so a subclass holder gets
            // its subclass binding. That binding first binds title through the base binding, then
            // its own fields.
            ButterKnife.bind(this, view);
        }

        public void fill(String text) {
            title.setText(text);
        }
    }

    /**
     * Section header row showing the type's name and, when the section has more items than its
     * cap, a count and a see-all action.
     */
    public static class DividerViewHolder extends ViewHolder {

        @BindView(R.id.see_all) protected TextView seeAll;
        private DataType type;

        public DividerViewHolder(View view) {
            super(view);
        }

        public void fill(DataType dt, SuggestsLoader.SearchResult data, String actionText,
                         View.OnClickListener actionTextClickListener) {
            type = dt;
            int dataCount = 0;
            int textId = -1;
            switch (type) {
                case CITY:
                    textId = R.string.cities;
                    dataCount = data.cities.size();
                    break;
                case RECOMMENDATION:
                    textId = R.string.sets;
                    dataCount = data.lists.size();
                    break;
                case FEATURES:
                    textId = R.string.features;
                    dataCount = data.features.size();
                    break;
                // RESTAURANT and RECENT leave dataCount at 0, so their headers never offer
                // see-all.
                case RESTAURANT:
                    textId = R.string.restaurants;
                    break;
                case DISH:
                    textId = R.string.dishes;
                    // Uses the server total when it is positive and differs from the loaded list,
                    // the same condition getExpandClickListener checks.
                    dataCount = data.dishesCount > 0 && data.dishesCount != data.dishes.size() ? data.dishesCount : data.dishes.size();
                    break;
                case PLACE:
                    textId = R.string.places;
                    dataCount = data.places.size();
                    break;
                case WORLDSWIDE:
                    textId = R.string.worldwide;
                    dataCount = data.worldSuggests.size();
                    break;
                case RECENT:
                    textId = R.string.recent_queries;
                    break;
            }

            seeAll.setVisibility(View.INVISIBLE);
            // See-all appears only when the count exceeds the cap and a listener exists, so types
            // capped at Integer.MAX_VALUE never qualify. For example, 6 cities over a cap of 5 get
            // " (6)" appended and the action, while 2 dishes at a cap of 2 get the plain title.
            boolean showAll = (dataCount > 0 && dataCount > type.getMaxCount() && actionTextClickListener != null);
            if (showAll) seeAll.setOnClickListener(actionTextClickListener);

            seeAll.setText(actionText);
            seeAll.setVisibility(showAll ? View.VISIBLE : View.INVISIBLE);
            StringBuilder titleString = new StringBuilder(Utils.getString(textId));
            if (showAll) {
                titleString.append(' ').append('(').append(dataCount).append(')');
            }
            title.setText(titleString.toString());
        }
    }

    /**
     * Large row with icon, description and address lines, used for restaurants, places, dishes and
     * worldwide suggests.
     */
    protected static class BigViewHolder extends ViewHolder {
        @BindView(R.id.image) protected ImageView image;
        @BindView(R.id.description) protected TextView description;
        @BindView(R.id.address) protected TextView address;

        public BigViewHolder(View view) {
            super(view);
        }

        /**
         * Variant that reports clicks as itemClick with the row view; getView uses the
         * SearchSelectListener overload below.
         */
        public void fill(final ListItem item, final CommonViewHolder.ActionListener listener) {
            super.fill(item != null ? item.name : "");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.itemClick(itemView, item);
                    }
                }
            });
            fill(item);
        }

        public void fill(final ListItem item, final SearchSelectListener listener) {
            super.fill(item != null ? item.name : "");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(item);
                    }
                }
            });
            fill(item);
        }

        /**
         * Chooses icon and secondary text by the item's runtime type; any case that sets no other
         * icon keeps the restaurant drawable.
         */
        private void fill(ListItem item) {
            int resId = R.drawable.suggest_restaurant;
            if (item instanceof SearchResponse.WorldSuggest) {
                SearchResponse.WorldSuggest i = (SearchResponse.WorldSuggest) item;
                // A WorldSuggest matching none of the three checks keeps the restaurant icon and
                // leaves both text views unchanged.
                if (i.isCity()) {
                    resId = R.drawable.suggest_city;
                    description.setText(i.address);
                    address.setVisibility(View.GONE);
                } else if (i.isRestaurant()) {
                    address.setText(i.address_formatted);
                    description.setText(i.place != null ? i.place.compiled : "");
                    description.setVisibility(i.place != null ? View.VISIBLE : View.GONE);
                } else if (i.isOther()) {
                    description.setText(i.address);
                    address.setVisibility(View.GONE);
                    resId = R.drawable.suggest_place;
                }
            } else if (item instanceof Restaurant) {
                Restaurant i = (Restaurant) item;
                description.setText(i.getCityRanking(true));
                address.setText(i.addressFormated);
                address.setVisibility(TextUtils.isEmpty(i.addressFormated) ? View.GONE : View.VISIBLE);
            } else if (item instanceof Place) {
                Place i = (Place) item;
                description.setText(i.address);
                address.setVisibility(View.GONE);
                if (i.isCity()) {
                    resId = R.drawable.suggest_city;
                } else if (i.isMall()) {
                    resId = R.drawable.suggest_mall;
                } else {
                    resId = R.drawable.suggest_place;
                }
            } else if (item instanceof SearchResponse.Dish) {
                SearchResponse.Dish dish = (SearchResponse.Dish) item;

                // Dishes replace the title set from name with mealName. The description gives the
                // number of restaurants, or is cleared when the count is 0.
                resId = dish.isFeature() ? R.drawable.suggest_feature : R.drawable.suggest_dish;
                description.setText(dish.count > 0L ? Utils.getStringPlural(R.plurals.restaurants_count, (int) dish.count, Long.valueOf(dish.count)) : null);
                title.setText(dish.mealName);
                address.setVisibility(View.GONE);
            } else {
                description.setVisibility(View.GONE);
                address.setVisibility(View.GONE);
            }

            image.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), resId));
        }
    }

    /**
     * Compact row with an SVG-capable image and the title, used for default items and every other
     * item not given the large layout.
     */
    protected static class ShortViewHolder extends ViewHolder {
        @BindView(R.id.image) protected SVGImageView img;

        public ShortViewHolder(View view) {
            super(view);
        }

        public void fill(final ListItem item, final SearchSelectListener listener) {
            super.fill(item != null ? item.name : "");
            if (item != null) {
                // Image source priority: a drawable resource id first, then a bundled SVG looked
                // up by svgResId, then loading item.image through Glide with memory caching. If no
                // request can be built, the image is left as it was.
                if (item.imageId > 0) {
                    img.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), item.imageId));
                } else {
                    SVG svg = null;
                    if (!TextUtils.isEmpty(item.svgResId)) {
                        svg = SVGIcon.getByResId(item.svgResId);
                    }
                    if (svg != null) {
                        // Clearing any Glide request on this view first stops an earlier load from
                        // later overwriting the SVG.
                        GlideApp.with(itemView).clear(img);
                        img.setSVG(svg);
                    } else {
                        GlideAppProxy req = GlideAppModule.getRequest(itemView, GlideAppModule.CacheOptions.Memory);
                        if (req != null) {
                            req.load(item.image)
                                    .into(img);
                        }
                    }
                }
            }
            // A null item still gets a listener and reports null on click.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(item);
                    }
                }
            });
        }
    }

    /**
     * Receives the item of a tapped row or the one chosen by selectItem.
     */
    public interface SearchSelectListener {
        void onItemSelected(ListItem item);
    }

    /**
     * Section kinds in display order: getItem walks values() in this order, so reordering the
     * constants reorders the list. The argument is the collapsed row cap; Integer.MAX_VALUE means
     * uncapped, which also keeps the see-all action hidden.
     */
    public enum DataType {
        RECOMMENDATION(Integer.MAX_VALUE), DISH(2), FEATURES(Integer.MAX_VALUE), RESTAURANT(Integer.MAX_VALUE), WORLDSWIDE(Integer.MAX_VALUE), CITY(5), PLACE(5), RECENT(5);

        private int maxCount;

        DataType(int i) {
            maxCount = i;
        }

        public int getMaxCount() {
            return maxCount;
        }
    }
}
