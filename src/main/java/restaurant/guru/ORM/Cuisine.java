/*
 * Holds one cuisine filter entry as a Realm record keyed by cuisineId. It is filled from a
 * FiltersResponse.FilterItem and turned into a Recommendation. DatabaseHelper caches these records
 * under the value of getCachedId().
 */
package restaurant.guru.ORM;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import restaurant.guru.Enums;
import restaurant.guru.protocol.FiltersResponse;
import restaurant.guru.protocol.Recommendation;

public class Cuisine  extends RealmObject {

    @PrimaryKey
    private Integer cuisineId;
    private String name;
    private String searchName;
    private String collectionName;

    private String icon;
    private String image;
    private String svgIndex;

    /**
     * Realm needs a public no-argument constructor to build instances when it reads records.
     */
    public Cuisine() {
    }

    public Cuisine(FiltersResponse.FilterItem item) {
        cuisineId = item.id;
        name = item.name;
        searchName = item.searchName;
        collectionName = item.collectionName;

        icon = item.icon;
        image = item.image;
        svgIndex = item.svgIndex;
    }

    /**
     * DatabaseHelper finds this method by reflection with getDeclaredMethod, so it must stay
     * declared in this class; the value it returns is the cache key.
     */
    public Object getCachedId(){
        return cuisineId;
    }

    public Integer getCuisineId() {
        return cuisineId;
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
     * The recommendation's name comes from collectionName rather than name. Its order is Rating
     * when isTopRated is true and SmartRating otherwise.
     */
    public Recommendation toRecommendation(long count, boolean isTopRated) {
        Recommendation recommendation = new Recommendation();

        recommendation.type = Enums.RecommendType.Cuisine.getType();
        recommendation.cuisineId = cuisineId;
        recommendation.name = collectionName;
        recommendation.searchName = searchName;
        recommendation.order = isTopRated ? Enums.Sort.Rating.getName() : Enums.Sort.SmartRating.getName();
        recommendation.icon = icon;
        recommendation.image = image;
        recommendation.count = count;
        recommendation.svgResId = svgIndex;

        return recommendation;
    }
}
