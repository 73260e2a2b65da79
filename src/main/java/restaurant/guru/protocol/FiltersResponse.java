/*
 * Describes the filter catalogue response: preference, type, cuisine and set items, restaurant
 * features with yes and no labels and icons, price score names by id, sorting options, and two
 * visit-tracking settings. Fields without @SerializedName take their JSON key from the field name
 * under the Gson instance's naming policy.
 */
package restaurant.guru.protocol;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class FiltersResponse extends DefaultResponse {
    public Preference[] preferences;
    public FilterItem[] types;
    public FilterItem[] cuisines;
    public FilterItem[] sets;
    public RestaurantFeature[] features;
    public Map<Integer, String> priceScore;
    /**
     * A map of string keys to inner string-to-string maps, as Gson reads a JSON object whose
     * values are objects.
     */
    public Map<String, Map<String,String>> sorting;
    public int trackVisitRadius;
    public int trackVisitInterval;

    public static class FilterItem {
        public int id;
        public String name;
        @SerializedName("search_name")
        public String searchName;
        public String icon;
        public String image;
        @SerializedName("collection_name")
        public String collectionName;
        @SerializedName("set_class")
        public String setClass;
        public Integer[] cuisines;
        public Integer[] types;
        public Integer[] meals;
        @SerializedName("svg_index")
        public String svgIndex;
    }

    /**
     * Each feature has separate names, icons and svg_index values for its yes state and its no
     * state.
     */
    public static class RestaurantFeature {
        public String id;
        @SerializedName("name_yes")
        public String nameYes;
        @SerializedName("name_no")
        public String nameNo;
        @SerializedName("icon_yes")
        public String iconYes;
        @SerializedName("icon_no")
        public String iconNo;
        @SerializedName("svg_index_yes")
        public String svgResIdYes;
        @SerializedName("svg_index_no")
        public String svgResIdNo;
    }

    public static class Preference {
        public String id;
        public String name;
        public String icon;
        @SerializedName("svg_index")
        public String svgResId;
    }
}
