/*
 * Caches restaurant-type filter entries copied from FiltersResponse.FilterItem and keyed by
 * integer id. toRecommendation turns one entry into a Recommendation of the type kind that points
 * back to this id.
 */
package restaurant.guru.ORM;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import restaurant.guru.Enums;
import restaurant.guru.protocol.FiltersResponse;
import restaurant.guru.protocol.Recommendation;

public class RestaurantType extends RealmObject {

    @PrimaryKey
    private Integer restaurantTypeId;
    private String name;
    private String searchName;
    private String icon;
    private String image;
    private String collectionName;
    private String svgIndex;

    public RestaurantType() {
    }

    /**
     * The filter must be non-null; its values are copied without null checks.
     */
    public RestaurantType(FiltersResponse.FilterItem filter) {
        this.restaurantTypeId = filter.id;
        this.name = filter.name;
        this.searchName = filter.searchName;
        this.collectionName = filter.collectionName;
        this.icon = filter.icon;
        this.image = filter.image;
        this.svgIndex = filter.svgIndex;
    }

    public Object getCachedId() {
        return restaurantTypeId;
    }

    public Integer getRestaurantTypeId() {
        return restaurantTypeId;
    }

    public String getName() {
        return name;
    }

    public String getSearchName() {
        return searchName;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public String getSvgIndex() {
        return svgIndex;
    }

    /**
     * The recommendation's name is collectionName rather than name, and svgIndex becomes svgResId.
     * byRating picks the Rating sort name over SmartRating. count is passed through unchanged for
     * the caller to supply.
     */
    public Recommendation toRecommendation(long count, boolean byRating) {
        Recommendation recommendation = new Recommendation();
        recommendation.type = Enums.RecommendType.Type.getType();
        recommendation.typeId = restaurantTypeId;
        recommendation.name = collectionName;
        recommendation.searchName = searchName;
        recommendation.order = (byRating ? Enums.Sort.Rating : Enums.Sort.SmartRating).getName();
        recommendation.icon = icon;
        recommendation.image = image;
        recommendation.count = count;
        recommendation.svgResId = svgIndex;
        return recommendation;
    }
}
