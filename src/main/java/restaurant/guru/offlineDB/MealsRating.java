/*
 * Holds one meal's rating at one restaurant, together with copied city ids and coordinates. Rows
 * can be queried by meal, city and location through the field names in its QueryFields annotation.
 */
package restaurant.guru.offlineDB;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.List;

import restaurant.guru.protocol.FeatureTag;

/**
 * cityId names the path "cityIds.val", which reaches the val field of each RealmInt in the list.
 */
@RealmClassField.QueryFields(id = "mealId", cityId = "cityIds.val", latitude = "latitude", longitude = "longitude")
public class MealsRating extends RealmObject {
    public int mealId;
    public int restaurantId;
    public RealmList<RealmInt> cityIds;
    public double latitude;
    public double longitude;
    public float rating;
    public boolean fromTripadvisor;

    public MealsRating() {
    }

    static public MealsRating createFromProfile(FeatureTag feature, int restaurantId, List<RealmInt> cityIds, double latitude, double longitude) {
        MealsRating mealsRating = null;

        // Returns null unless feature is non-null and restaurantId is positive.
        if (feature != null && restaurantId > 0) {
            mealsRating = new MealsRating();

            mealsRating.restaurantId = restaurantId;
            // A new RealmList is filled from the elements of cityIds rather than storing the
            // passed list itself.
            mealsRating.cityIds = new RealmList<>();
            mealsRating.cityIds.addAll(cityIds);
            mealsRating.latitude = latitude;
            mealsRating.longitude = longitude;
            mealsRating.mealId = feature.id;
            mealsRating.rating = feature.rating;
            mealsRating.fromTripadvisor = feature.fromTripadvisor;
        }
        return mealsRating;
    }

    public int realmGet$mealId(){ return this.mealId; }

    public float realmGet$rating(){ return this.rating; }
}
