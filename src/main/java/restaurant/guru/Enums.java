/*
 * Defines the sortable menu options behind one SortItem interface: plain sorts, rating sources and
 * expert guides. It resolves them from string ids or from menu ids. Menu ids are laid out back to
 * back across the three enums (Sort, then Rating, then Expert), so each one is unique. String
 * lookup tries rating sources, then experts, then plain sorts, each with its own loose lowercase
 * matching. Michelin award kinds, recommendation types and tutorial resources are kept here too.
 */
package restaurant.guru;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class Enums {
    /**
     * Builds an unordered set of every selectable item. With includeSort false, only rating
     * sources and expert guides are returned.
     */
    @NonNull
    public static Set<SortItem> getAllSortItems(boolean includeSort) {
        Set<SortItem> sortItems = new HashSet<>();

        if (includeSort) {
            sortItems.addAll(Arrays.asList(Sort.values()));
        }

        sortItems.addAll(Arrays.asList(Rating.values()));
        sortItems.addAll(Arrays.asList(Expert.values()));

        return sortItems;
    }

    @Nullable
    public static SortItem getSortItem(String typeId) {
        return getSortItem(typeId, true);
    }

    /**
     * Order matters: Rating is tried first, then Expert, and Sort only when sort is true. Example:
     * "zagat_overall" matches no rating name but contains "zagat", so it gives Expert.Zagat.
     * "overall" falls through both and gives Sort.Rating.
     */
    @Nullable
    public static SortItem getSortItem(String typeId, boolean sort) {
        SortItem sortItem = Enums.Rating.from(typeId);

        if (sortItem == null) {
            sortItem = Enums.Expert.from(typeId);
        }

        if (sortItem == null && sort) {
            sortItem = Enums.Sort.from(typeId);
        }

        return sortItem;
    }

    /**
     * Linear scan over all items, plain sorts included. Because menu ids never collide, the set's
     * iteration order does not change the result. An id outside 0..11 returns null.
     */
    @Nullable
    public static SortItem getSortItem(int menuId) {
        Set<SortItem> allSortOptions = getAllSortItems(true);

        for (SortItem option : allSortOptions) {
            if (option.getMenuId() == menuId) {
                return option;
            }
        }

        return null;
    }

    /**
     * Plain sorts keyed by an explicit id. getMenuId is the ordinal, giving 0 to 2.
     */
    public enum Sort implements SortItem {
        Rating("overall", R.drawable.sort_rating),
        Distance("distance", R.drawable.sort_distance),
        SmartRating("smart_rating", R.drawable.sort_distance_rating);

        int icon;
        String id;

        Sort(String id, int icon) {
            this.id = id;
            this.icon = icon;
        }

        @Override
        public int getMenuId() {
            return this.ordinal();
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return getId();
        }

        @Override
        public int getIcon() {
            return icon;
        }

        @Override
        public int getAltIcon() {
            return icon;
        }

        /**
         * Case-insensitive exact match on id. Null or unknown input gives null.
         */
        @Nullable
        public static Sort from(String sortString) {
            if (sortString == null) {
                return null;
            }

            for (Sort sort : Sort.values()) {
                if (sortString.toLowerCase().equals(sort.id.toLowerCase())) {
                    return sort;
                }
            }

            return null;
        }
    }

    /**
     * Rating sources, keyed by the lowercased constant name. max is 10 for Foursquare and 5 for
     * the others. The two-argument constructor reuses icon as altIcon.
     */
    public enum Rating implements SortItem {
        Google(R.drawable.ratings_google, R.drawable.google, 5),
        Facebook(R.drawable.ratings_facebook, R.drawable.facebook, 5),
        Tripadvisor(R.drawable.ratings_tripadvisor, R.drawable.tripadvisor, 5),
        Foursquare(R.drawable.ratings_foursquare, R.drawable.foursquare, 10),
        Yelp(R.drawable.ratings_yelp, R.drawable.yelp, 5),
        Zomato(R.drawable.ratings_zomato, 5);

        int menuId;
        int max;
        int icon;
        int altIcon;

        Rating(int icon, int altIcon, int max) {
            this.max = max;
            this.icon = icon;
            this.altIcon = altIcon;
        }

        Rating(int icon, int max) {
            this.max = max;
            this.icon = icon;
            this.altIcon = icon;
        }

        @Override
        public int getMenuId() {
            // Offset past every Sort id, so Google is 3 and Zomato is 8.
            return Sort.values().length + this.ordinal();
        }

        public String getId() {
            return toString().toLowerCase();
        }

        @Override
        public String getName() {
            return getId();
        }

        public int getMax() {
            return max;
        }

        @Override
        public int getIcon() {
            return icon;
        }

        @Override
        public int getAltIcon() {
            return altIcon;
        }

        /**
         * Partial match: the lowercased constant name must contain the lowercased input, so "goog"
         * gives Google. The emptiness check makes an empty input return null instead of matching
         * the first constant.
         */
        @Nullable
        public static Enums.Rating from(String ratingString) {
            if (ratingString == null) {
                return null;
            }
            for (Enums.Rating ratingEl : Enums.Rating.values()) {
                if (!TextUtils.isEmpty(ratingString)) {
                    if (ratingEl.toString().toLowerCase().contains(ratingString.toLowerCase())) {
                        return ratingEl;
                    }
                }
            }

            return null;
        }
    }

    /**
     * Expert guides. getName returns the plain id while getId prefers sortId, so Zagat is named
     * "zagat" but sorted by "zagat_overall".
     */
    public enum Expert implements SortItem {
        Michelin("michelin", null, R.drawable.ratings_michelin, R.drawable.rating_michelin_round),
        Frommers("frommers", null, R.drawable.ratings_frommers),
        Zagat("zagat", "zagat_overall", R.drawable.ratings_zagat);

        String id;
        String sortId;
        int icon;
        int altIcon;

        Expert(String id, String sortId, int icon) {
            this.id = id;
            this.sortId = sortId;
            this.icon = icon;
            this.altIcon = icon;
        }

        Expert(String id, String sortId, int icon, int altIcon) {
            this.id = id;
            this.sortId = sortId;
            this.icon = icon;
            this.altIcon = altIcon;
        }

        @Override
        public int getMenuId() {
            // Offset past both Sort and Rating ids, giving 9 to 11.
            return Sort.values().length + Rating.values().length + this.ordinal();
        }

        @Override
        public String getId() {
            return sortId != null ? sortId : id;
        }

        @Override
        public String getName() {
            return id;
        }

        @Override
        public int getIcon() {
            return icon;
        }

        @Override
        public int getAltIcon() {
            return altIcon;
        }

        /**
         * Matching runs the opposite way from Rating.from: the input must contain the id. This
         * lets "zagat_overall", the value getId returns, resolve back to Zagat.
         */
        @Nullable
        public static Enums.Expert from(String ratingString) {
            if (ratingString == null) {
                return null;
            }

            for (Enums.Expert ratingEl : Enums.Expert.values()) {
                if (ratingString.toLowerCase().contains(ratingEl.id.toLowerCase())) {
                    return ratingEl;
                }
            }

            return null;
        }
    }

    public enum MichelinRating {
        Choise("michelin", R.drawable.michelin_choise),
        Star("star", R.drawable.michelin_star),
        Bib("bib", R.drawable.michelin_gourmand),
        ForkBlack("fork_black", R.drawable.michelin_fork_black),
        ForkRed("fork_red", R.drawable.michelin_fork_red);

        String id;
        int icon;

        MichelinRating(String id, int icon) {
            this.id = id;
            this.icon = icon;
        }

        public String getId() {
            return id;
        }

        public int getIcon() {
            return icon;
        }

        /**
         * The id must contain the lowercased input, and the first constant in declaration order
         * wins, so "fork" returns ForkBlack and "star" returns Star.
         */
        @Nullable
        public static Enums.MichelinRating from(String ratingString) {
            if (ratingString == null) {
                return null;
            }

            for (Enums.MichelinRating ratingEl : Enums.MichelinRating.values()) {
                if (ratingEl.id.contains(ratingString.toLowerCase())) {
                    return ratingEl;
                }
            }

            return null;
        }
    }

    /**
     * Common view over Sort, Rating and Expert used for menu entries. getMenuId values are unique
     * across all three.
     */
    public interface SortItem {
        int getMenuId();

        String getId();

        String getName();

        int getIcon();

        int getAltIcon();
    }

    public enum RecommendType {
        Nearby("nearby"),
        Popular("popular"),
        Dishes("meals_list"),
        Meal("meal"),
        Type("type"),
        Cuisine("cuisine"),
        Set("set"),
        Custom("custom"),
        Article("article");

        private String type;

        RecommendType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        /**
         * Exact, case-sensitive match on the type string. Null returns null, but any unrecognised
         * non-null value falls back to Custom.
         */
        public static RecommendType from(String recType) {
            if (recType == null) {
                return null;
            }

            for (RecommendType type : RecommendType.values()) {
                if (recType.equals(type.type)) {
                    return type;
                }
            }

            return Custom;
        }
    }

    /**
     * Each tutorial points to a raw JSON resource exposed through getJsonRes.
     */
    public enum TutorialType {
        MAIN_ACTIVITY(R.raw.main_activity_tutorial),
        SUGGEST(R.raw.suggest_tutorial),
        RESTAURANT_LIST(R.raw.restaurant_list_tutorial),
        FILTERS(R.raw.filters_tutorial),
        MAP(R.raw.map_tutorial),
        DRAWER(R.raw.drawer_tutorial);

        final int jsonRes;

        TutorialType(int jsonRes) {
            this.jsonRes = jsonRes;
        }

        public int getJsonRes() {
            return jsonRes;
        }
    }
}
