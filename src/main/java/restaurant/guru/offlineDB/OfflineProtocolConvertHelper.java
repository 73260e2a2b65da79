/*
 * Converts offline stored rows (cities, meals, restaurants and search results) into protocol
 * response objects. Cities and restaurants are mapped by their own convertToProtocol methods, and
 * meals by a private Dish builder. Stored recommendation image and icon values are swapped for
 * entries of a loadedImages map. formListDescription builds a list caption from names looked up by
 * id in Realm and in the DatabaseHelper tables.
 */
package restaurant.guru.offlineDB;

import com.google.android.gms.maps.model.LatLng;

import io.realm.Realm;

import java.util.List;
import java.util.Map;

import restaurant.guru.Enums;
import restaurant.guru.ORM.Cuisine;
import restaurant.guru.ORM.DatabaseHelper;
import restaurant.guru.ORM.RestaurantType;
import restaurant.guru.ORM.SetType;
import restaurant.guru.R;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.protocol.BaseResponse;
import restaurant.guru.protocol.Place;
import restaurant.guru.protocol.Recommendation;
import restaurant.guru.protocol.RecommendationsResponse;
import restaurant.guru.protocol.RestaurantsListResponse;
import restaurant.guru.protocol.SearchResponse;
import restaurant.guru.util.StoredData;
import restaurant.guru.util.Utils;

public class OfflineProtocolConvertHelper {
    /**
     * Returns null for a null city. loadedImages must be non-null whenever the city has stored
     * lists, because it is read there without a check.
     */
    public static RecommendationsResponse recommendationsResponseFromCity(City city, List<City> cities, BaseResponse.GeoPoint userLocation, Map<String, String> loadedImages) {
        RecommendationsResponse result = null;

        if (city != null) {
            result = new RecommendationsResponse();

            result.city = city.name;
            result.cityId = city.cityId;
            result.address = city.address;
            result.image = city.image != null ? city.image.uri : null;
            result.geo = city.getGeo();
            result.viewport = city.getViewport();

            if (city.lists != null) {
                // The stored lists are deserialized into a Recommendation array.
                result.lists = city.lists.getObject(Recommendation[].class);

                if (result.lists != null) {
                    for (Recommendation r: result.lists) {
                        // Each image and icon value is replaced by its entry in loadedImages, and
                        // becomes null when the map has no such key.
                        r.image = loadedImages.get(r.image);
                        r.icon = loadedImages.get(r.icon);
                    }
                }
            } else {
                // Missing lists become an empty array, whereas a null cities list leaves places
                // null.
                result.lists = new Recommendation[0];
            }
            if (cities != null) {
                result.places = new Place[cities.size()];

                for (int i = 0; i < cities.size(); i++) {
                    result.places[i] = cities.get(i).convertToProtocol(userLocation);
                }
            }
        }
        return result;
    }

    public static RecommendationsResponse recommendationsResponseFromMeals(Queries.RealmPagedData<Meal> mealsData) {
        RecommendationsResponse result = null;

        // Returns null unless the paged data, its pager and its list are all present. In the
        // result, cityId is set to 0.
        if (mealsData != null && mealsData.pager != null && mealsData.list != null) {
            result = new RecommendationsResponse();

            result.cityId = 0;
            result.pager = mealsData.pager;

            result.lists = convertMeals(mealsData.list);
        }
        return result;
    }

    /**
     * restaurantsData must be non-null. sharingUrl and title are always null, and description is
     * passed through as given.
     */
    public static RestaurantsListResponse placesResponseFromRestaurants(Queries.RealmPagedData<Restaurant> restaurantsData, String description, Integer cityId, Integer setId) {
        RestaurantsListResponse result = new RestaurantsListResponse();

        result.pager = restaurantsData.pager;
        result.restaurants = convertRestaurants(restaurantsData.list, restaurantsData.referenceGeo, cityId, setId);
        result.filters = restaurantsData.filters;
        result.currentSorting = restaurantsData.currentSorting;
        result.currentDistance = restaurantsData.currentDistance;
        result.sharingUrl = null;
        result.title = null;
        result.description = description;

        return result;
    }

    private static restaurant.guru.protocol.Restaurant[] convertRestaurants(List<Restaurant> restaurants, BaseResponse.GeoPoint referencePoint, Integer cityId, Integer setId) {
        restaurant.guru.protocol.Restaurant[] result = new restaurant.guru.protocol.Restaurant[restaurants.size()];
        // Uses the query's reference point when there is one, and otherwise the current location
        // from StoredData, for every restaurant in the list.
        LatLng ll = referencePoint != null
                ? referencePoint.toLatLng()
                : StoredData.get(RestaurantGuide.getContext()).getCurrentLocation();

        for (int i = 0; i < result.length; i++) {
            Restaurant r = restaurants.get(i);

            result[i] = r.convertToProtocol(ll, null, cityId, setId, false);
        }
        return result;
    }

    /**
     * Returns null rather than an empty array for a null list.
     */
    private static Place[] convertCities(List<City> cities, BaseResponse.GeoPoint referencePoint) {
        Place[] result = null;

        if (cities != null) {
            result = new Place[cities.size()];

            for (int i = 0; i < cities.size(); i++) {
                result[i] = cities.get(i).convertToProtocol(referencePoint);
            }
        }
        return result;
    }

    /**
     * meals must be non-null. Each Dish gets the same name in all four name fields, and the meal
     * id is narrowed to int.
     */
    private static SearchResponse.Dish[] convertMeals(List<Meal> meals) {
        SearchResponse.Dish[] result = new SearchResponse.Dish[meals.size()];

        for (int i = 0; i < result.length; i++) {
            Meal m = meals.get(i);
            SearchResponse.Dish d = new SearchResponse.Dish();

            d.searchName = d.mealName = d.cleanName = d.name = m.name;
            d.mealCategory = m.category;
            d.mealId = (int) m.mealId;
            d.count = m.count;
            d.type = Enums.RecommendType.Meal.getType();

            result[i] = d;
        }
        return result;
    }

    /**
     * Always returns a response, which is empty when searchResult is null. Restaurants are
     * converted with no reference point, so they use the stored current location.
     */
    public static SearchResponse suggestsResponseSearchResult(Queries.RealmSearchResult searchResult, BaseResponse.GeoPoint referencePoint, Map<String, String> loadedImages) {
        SearchResponse result = new SearchResponse();

        if (searchResult != null) {
            result.dishesCount = searchResult.totalMealsCount;
            result.dishes = convertMeals(searchResult.meals);
            result.restaurants = convertRestaurants(searchResult.restaurants, null, null, null);
            result.lists = searchResult.lists;
            result.places = convertCities(searchResult.cities, referencePoint);

            // Unlike the city path, loadedImages is checked for null here, and lists are left
            // untouched when it is absent.
            if (result.lists != null && loadedImages != null) {
                for (Recommendation r: result.lists) {
                    r.image = loadedImages.get(r.image);
                    r.icon = loadedImages.get(r.icon);
                }
            }
        }
        return result;
    }

    /**
     * Names come from the first source that yields a non-null list, in the order meals, restaurant
     * types, cuisines, set types. For example, if mealIds and restaurantTypeIds both yield null
     * but cuisineIds yields ["A","B"], the result is "A,B".
     */
    public static String formListDescription(Realm realm, Long[] mealIds, Long[] restaurantTypeIds, Long[] cuisineIds, Integer setTypeId, Integer radius) {
        List names = BaseQueries.getFields(realm, mealIds, Meal.class, "mealId", (Meal meal) -> meal.name);

        if (names == null) {
            names = DatabaseHelper.getFields(RestaurantType.class, restaurantTypeIds, RestaurantType::getName);
        }
        if (names == null) {
            names = DatabaseHelper.getFields(Cuisine.class, cuisineIds, Cuisine::getName);
        }
        if (names == null) {
            // A null setTypeId is looked up as -1.
            names = DatabaseHelper.getFields(SetType.class, new Integer[]{setTypeId != null ? setTypeId : -1}, SetType::getName);
        }

        String description = Utils.join(",", names);

        // With a radius, the joined names are placed into the in_radius_km string together with
        // the formatted distance.
        if (radius != null) {
            description = Utils.getString(R.string.in_radius_km, description, Utils.formatDistance(radius, false, false, false));
        }
        return description;
    }
}
