/*
 * Answers offline queries against a local Realm database of cities, restaurants, meals and rating
 * rows, and returns detached copies or paged results. City lookups feed the recommendation
 * builder: by id, by a viewport that contains a point, or nearby by distance and restaurant count.
 * The builder gathers sets, restaurant types, cuisines and meals around a point into a list, which
 * it serializes onto a City object. Search and the restaurant listing methods reuse that builder,
 * build filter queries with makeBaseQuery, order the results with sortRestaurants and its
 * comparators, and cut pages with loadPage. Most queries are scoped through
 * BaseQueries.queryByLocation, either by a radius around a point, by a viewport, or by a city id.
 */
package restaurant.guru.offlineDB;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.util.Pair;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.maps.android.SphericalUtil;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import restaurant.guru.Enums;
import restaurant.guru.ORM.Cuisine;
import restaurant.guru.ORM.DatabaseHelper;
import restaurant.guru.ORM.PriceScore;
import restaurant.guru.ORM.RealmSerialized;
import restaurant.guru.ORM.RestaurantFeatureType;
import restaurant.guru.ORM.RestaurantType;
import restaurant.guru.ORM.SetType;
import restaurant.guru.command.CommandGetSuggests;
import restaurant.guru.protocol.BaseResponse;
import restaurant.guru.protocol.CollectionItem;
import restaurant.guru.protocol.Filters;
import restaurant.guru.protocol.Pager;
import restaurant.guru.protocol.Recommendation;
import restaurant.guru.protocol.RestaurantFull;
import restaurant.guru.util.StaticConstants;

public class Queries {
    /**
     * Number of meal recommendations the builder aims for. Half of it (integer 3) is also the
     * restaurant count that splits cities into two tiers in getNearbyCities.
     */
    private static final int MIN_MEALS_IN_GROUP = 6;
    /**
     * Cap on the recommendation list length when getRecommendations is asked for sets. The leading
     * "all" entry counts toward it.
     */
    private static final int MAX_SUGGEST_SETS_COUNT = 7;
    /**
     * Number of entries the type group and the cuisine group each aim for.
     */
    private static final int MIN_SETS_IN_GROUP = 3;
    /**
     * Minimum count passed to BaseQueries.queryByRadiusAndMinCount. In getNearbyCities it is
     * instead the number of cities inside the search box needed to rank by distance.
     */
    private static final int MIN_RESTAURANTS_IN_RADIUS = 5;
    /**
     * Caps the nearby city list. search also uses it as its restaurant limit and as its minimum
     * count for the radius.
     */
    private static final int NEARBY_CITIES_LIMIT = 30;
    /**
     * 140 km in metres. It is used both to extend a point into a search box and as the spherical
     * distance cut-off for cities.
     */
    private static final int NEARBY_CITIES_SEARCH_RADIUS = 140 * 1000;

    /**
     * Only cities with listsLoaded set are found, so an id whose lists were never loaded gives
     * null, as does a null realm.
     */
    public static City getCity(Realm realm, long cityId) {
        if (realm != null) {
            City city = realm.where(City.class)
                    .equalTo("cityId", cityId).and().equalTo("listsLoaded", true)
                    .findFirst();

            if (city != null) {
                // The copy is detached from the Realm, and linked objects are copied up to depth
                // 2; deeper references come back null.
                return realm.copyFromRealm(city, 2);
            }
        }
        return null;
    }

    /**
     * Finds loaded cities whose viewport box holds the point; geo_pt must be non-null. The
     * latitude must lie between SW and NE. For longitude, a normal box needs SW <= lng <= NE,
     * while an inverseViewport box accepts lng >= SW or lng <= NE. Example: SW 170, NE -170, point
     * 175 matches through the first branch of the inverse test. When several cities match,
     * getClosestCity picks one.
     */
    public static City getCityByGeo(Realm realm, BaseResponse.GeoPoint geo_pt) {
        if (realm != null) {
            RealmResults<City> cities = realm.where(City.class)
                    .equalTo("listsLoaded", true).and()
                    .greaterThanOrEqualTo("viewPortNElat", geo_pt.lat).and()
                    .lessThanOrEqualTo("viewPortSWlat", geo_pt.lat).and()
                    .beginGroup()
                    .beginGroup()
                    .equalTo("inverseViewport", false).and()
                    .greaterThanOrEqualTo("viewPortNElng", geo_pt.lng).and()
                    .lessThanOrEqualTo("viewPortSWlng", geo_pt.lng)
                    .endGroup()
                    .or()
                    .beginGroup()
                    .equalTo("inverseViewport", true).and()
                    .beginGroup()
                    .lessThanOrEqualTo("viewPortSWlng", geo_pt.lng)
                    .or()
                    .greaterThanOrEqualTo("viewPortNElng", geo_pt.lng)
                    .endGroup()
                    .endGroup()
                    .endGroup()
                    .findAll();

            return getClosestCity(realm, cities, geo_pt);
        }
        return null;
    }

    /**
     * Picks the city whose viewport centre is nearest, using squared degree differences. No
     * spherical correction or square root is needed, since only the order counts. Example: centre
     * (50.0, 30.0), point (50.3, 30.4) gives 0.09 + 0.16 = 0.25. Ties keep the earlier city
     * because the test is strict. Null or empty results give null.
     */
    private static City getClosestCity(Realm realm, RealmResults<City> cities, BaseResponse.GeoPoint geo_pt) {
        if (cities != null) {
            City closestCity = null;
            double minDistance = 0;
            for (City cityTmp : cities) {
                double centerLat = (cityTmp.realmGet$viewPortNElat() + cityTmp.realmGet$viewPortSWlat()) / 2;
                double centerLon = (cityTmp.realmGet$viewPortNElng() + cityTmp.realmGet$viewPortSWlng()) / 2;

                double dLat = centerLat - geo_pt.lat;
                double dLon = centerLon - geo_pt.lng;

                double distance = dLat * dLat + dLon * dLon;
                // The closestCity null check handles the first city. Without it, the starting
                // minDistance of 0 would never be beaten.
                if (closestCity == null || minDistance > distance) {
                    closestCity = cityTmp;
                    minDistance = distance;
                }
            }
            if (closestCity != null) {
                return realm.copyFromRealm(closestCity, 2);
            }
        }
        return null;
    }

    /**
     * Returns up to NEARBY_CITIES_LIMIT loaded cities that have restaurants, ordered around the
     * point. The point is geo_pt, or else the start city's coordinates. With neither, the list is
     * empty. The realm must be non-null once a point exists.
     */
    public static List<City> getNearbyCities(Realm realm, final Integer cityId, BaseResponse.GeoPoint geo_pt) {
        List<City> result = new ArrayList<>();

        // getCity only returns cities whose lists are loaded, so any other id leaves startCity
        // null.
        City startCity = cityId != null ? getCity(realm, cityId) : null;

        if (geo_pt == null && startCity != null) {
            geo_pt = new BaseResponse.GeoPoint(startCity.realmGet$latitude(), startCity.realmGet$longitude());
        }

        if (geo_pt != null) {
            final LatLng curPos = geo_pt.toLatLng();

            List<Pair<City, Long>> cities = new ArrayList<>();

            RealmQuery<City> query = realm.where(City.class)
                    .equalTo("listsLoaded", true);
            // Counts loaded cities inside a 140 km box around the point. At least
            // MIN_RESTAURANTS_IN_RADIUS of them turns on distance mode.
            final boolean useDistance = BaseQueries.queryByLocation(query, BaseResponse.Viewport.extendGeoPoint(geo_pt, NEARBY_CITIES_SEARCH_RADIUS), new RealmClassField(City.class))
                    .count() >= MIN_RESTAURANTS_IN_RADIUS;
            // When distance mode is off, the query is rebuilt over all loaded cities with no
            // location condition.
            if (!useDistance) query = realm.where(City.class)
                    .equalTo("listsLoaded", true);

            for (City city : realm.copyFromRealm(query.findAll(), 2)) {
                // Counts the city's restaurants by city id alone (null viewport). Cities with none
                // are dropped.
                long curCnt = countRestaurants(realm, null, city.realmGet$cityId());
                if (curCnt > 0) {
                    // Outside distance mode dist stays 0, so every city with restaurants passes
                    // the radius check below.
                    double dist = useDistance ? SphericalUtil.computeDistanceBetween(new LatLng(city.realmGet$latitude(), city.realmGet$longitude()), curPos) : 0d;
                    if (dist < NEARBY_CITIES_SEARCH_RADIUS) {
                        cities.add(new Pair<>(city, curCnt));
                    }
                }
            }

            // Cities with more than 3 restaurants (6 / 2 in integer division) come before smaller
            // ones. Within a tier, distance mode ranks by distance / (1 + count / 300), so busier
            // cities seem closer. Example: 30 km with 300 restaurants scores 15000 and beats 20 km
            // with 30 restaurants (about 18182). Otherwise the order is by count, descending.
            Collections.sort(cities, (o1, o2) -> {
                boolean b1 = o1.second > MIN_MEALS_IN_GROUP / 2;
                boolean b2 = o2.second > MIN_MEALS_IN_GROUP / 2;
                if (b1 && !b2) {
                    return -1;
                } else if (!b1 && b2) {
                    return 1;
                }

                if (useDistance) {
                    Double dist1 = SphericalUtil.computeDistanceBetween(new LatLng(o1.first.realmGet$latitude(), o1.first.realmGet$longitude()), curPos) / (1 + o1.second / 300.0);
                    Double dist2 = SphericalUtil.computeDistanceBetween(new LatLng(o2.first.realmGet$latitude(), o2.first.realmGet$longitude()), curPos) / (1 + o2.second / 300.0);
                    return dist1.compareTo(dist2);
                } else {
                    return o2.second.compareTo(o1.second);
                }
            });

            // Cities are kept in sorted order until NEARBY_CITIES_LIMIT is reached.
            for (final Pair<City, Long> city : cities) {
                result.add(city.first);

                if (result.size() >= NEARBY_CITIES_LIMIT) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Builds the recommendation list for a city id or a point and stores it, serialized, on a City
     * object that is returned. The object is a detached copy or a new City. Nothing here writes it
     * back to the Realm. Returns null when realm is null or both location inputs are null.
     */
    public static City getRecommendations(Realm realm, final Integer cityId, BaseResponse.GeoPoint geo_pt, final Integer currDistance, boolean getSets) {
        if (realm != null && (geo_pt != null || cityId != null)) {
            final RealmClassField realmRestaurantClassField = new RealmClassField(Restaurant.class);
            final RealmClassField realmSetsRatingClassField = new RealmClassField(SetsRating.class);
            final RealmClassField realmMealsRatingClassField = new RealmClassField(MealsRating.class);

            City startCity = cityId != null ? getCity(realm, cityId) : null;
            // With no loaded city the id stays null. Later queries then scope by radius only, and
            // toRecommendation gets false.
            final Integer startCityId = startCity != null ? startCity.realmGet$cityId() : null;
            // A loaded city's own geo replaces the given point, so every radius below is measured
            // from the city.
            if (startCity != null && startCity.realmGet$listsLoaded()) {
                geo_pt = startCity.getGeo();
            }
            // With no usable id, the city whose viewport holds the point is used.
            if (startCity == null && geo_pt != null) {
                startCity = getCityByGeo(realm, geo_pt);
            }
            // A blank City keeps a result carrier even when no city matches the point.
            if (startCity == null) {
                startCity = new City();
            }

            List<Recommendation> resultLst = new ArrayList<>();
            // Asks BaseQueries for a radius around geo_pt, starting from currDistance, that yields
            // at least MIN_RESTAURANTS_IN_RADIUS restaurants. Its distance bounds every later
            // query, and its count becomes the count of the leading "all" entry.
            BaseQueries.DistanceCount distanceCount = BaseQueries.queryByRadiusAndMinCount(realm.where(Restaurant.class), geo_pt, currDistance, startCityId, MIN_RESTAURANTS_IN_RADIUS, realmRestaurantClassField);

            long distCnt = 0;
            // distCnt is 0, so the builder runs only when at least one restaurant was found.
            // Otherwise the city gets an empty list.
            if (distanceCount.count > distCnt) {
                final int recommendationDistance = distanceCount.distance;
                // Gives one SetsRating row per distinct setId in the area.
                List<SetsRating> setsRatings = realm.copyFromRealm(
                        BaseQueries.queryByLocation(realm.where(SetsRating.class).distinct("setId"), geo_pt, recommendationDistance, startCityId, realmSetsRatingClassField).findAll());
                Map<Object, List<Recommendation>> groups = new HashMap<>();
                Set<Integer> cuisineIds = new HashSet<>();
                Set<Integer> typeIds = new HashSet<>();
                Set<Integer> mealIds = new HashSet<>();
                for (SetsRating set : setsRatings) {
                    // Set ids that are missing from the DatabaseHelper cache are skipped.
                    SetType item = DatabaseHelper.getFromCache(SetType.class, set.realmGet$setId());
                    if (item != null) {
                        // Counts distinct restaurants rated for this set in the area. That count
                        // is the recommendation's count and its ranking key.
                        long curr_cnt = BaseQueries.queryByLocation(realm.where(SetsRating.class).equalTo("setId", set.realmGet$setId()).distinct("restaurantId"), geo_pt, recommendationDistance, startCityId, realmSetsRatingClassField).count();
                        if (curr_cnt > 0) {
                            // Groups sets by set class, so that the Type, Cuisine and Meal groups
                            // can be drawn separately below.
                            List<Recommendation> lst = groups.get(item.getSetClass());
                            if (lst == null) {
                                lst = new ArrayList<>();
                                groups.put(item.getSetClass(), lst);
                            }
                            lst.add(item.toRecommendation(curr_cnt, startCityId != null));
                            // Records the cuisines, types and meals already covered by a set, so
                            // the fallback steps do not recommend them twice.
                            cuisineIds.addAll(Arrays.asList(item.getCuisines()));
                            typeIds.addAll(Arrays.asList(item.getTypes()));
                            mealIds.addAll(Arrays.asList(item.getMeals()));
                        }
                    }
                }

                // The best MIN_SETS_IN_GROUP type-class sets by count come first. Any remaining
                // slots are filled from restaurant types.
                int cnt = MIN_SETS_IN_GROUP;
                cnt -= addTopMostRecommendations(resultLst, groups.get(Enums.RecommendType.Type.getType()), MIN_SETS_IN_GROUP);
                if (cnt > 0) {
                    // Uses two passes. Pass 0 looks only at the listed type ids, and pass 1 looks
                    // at any type. Types already covered by a set are skipped, and types with
                    // restaurants in the area are removed from restaurantTypes so that pass 1 does
                    // not collect them again. Only listed types lower cnt, so pass 1 walks every
                    // type before flushing.
                    final List<Integer> requiredTypeIds = Arrays.asList(10, 6, 12);
                    final List<Recommendation> lstTmp = new ArrayList<>();
                    Set<RestaurantType> restaurantTypes = DatabaseHelper.getAllFromCache(RestaurantType.class);
                    for (int j = 0; j < 2; j++) {
                        if (cnt > 0) {
                            Iterator<RestaurantType> it = restaurantTypes.iterator();
                            while (it.hasNext() && cnt > 0) {
                                RestaurantType rt = it.next();
                                if (!typeIds.contains(rt.getRestaurantTypeId()) && (requiredTypeIds.contains(rt.getRestaurantTypeId()) || j > 0)) {
                                    long curr_cnt = BaseQueries.queryByLocation(realm
                                            .where(Restaurant.class).equalTo("types.val", rt.getRestaurantTypeId()), geo_pt, recommendationDistance, startCityId, realmRestaurantClassField).count();
                                    if (curr_cnt > 0) {
                                        lstTmp.add(rt.toRecommendation(curr_cnt, startCityId != null));
                                        it.remove();
                                        if (requiredTypeIds.contains(rt.getRestaurantTypeId())) cnt--;
                                    }
                                }
                                // Flushes when the iterator ends or the slots fill. Pass 0 adds
                                // everything it gathered. Pass 1 adds only the best cnt by count.
                                // Example: pass 0 finds two listed types, so cnt is 1, and pass 1
                                // adds the single busiest other type.
                                if (!it.hasNext() || cnt == 0) {
                                    addTopMostRecommendations(resultLst, lstTmp, j == 0 ? lstTmp.size() : cnt);
                                    lstTmp.clear();
                                }
                            }
                        }
                    }
                }

                // Uses the same two-pass fallback for cuisines, with seven listed cuisine ids and
                // the same flush rule.
                cnt = MIN_SETS_IN_GROUP;
                cnt -= addTopMostRecommendations(resultLst, groups.get(Enums.RecommendType.Cuisine.getType()), MIN_SETS_IN_GROUP);
                if (cnt > 0) {
                    final List<Integer> requiredCuisineIds = Arrays.asList(43, 38, 53, 87, 7, 45, 47);
                    final List<Recommendation> lstTmp = new ArrayList<>();
                    Set<Cuisine> cuisineType = DatabaseHelper.getAllFromCache(Cuisine.class);
                    for (int j = 0; j < 2; j++) {
                        Iterator<Cuisine> it = cuisineType.iterator();
                        while (it.hasNext() && cnt > 0) {
                            Cuisine rt = it.next();
                            if (!cuisineIds.contains(rt.getCuisineId()) && (requiredCuisineIds.contains(rt.getCuisineId()) || j > 0)) {
                                long curr_cnt = BaseQueries.queryByLocation(realm
                                        .where(Restaurant.class).equalTo("cuisines.val", rt.getCuisineId()), geo_pt, recommendationDistance, startCityId, realmRestaurantClassField).count();
                                if (curr_cnt > 0) {
                                    lstTmp.add(rt.toRecommendation(curr_cnt, startCityId != null));
                                    it.remove();
                                    if (requiredCuisineIds.contains(rt.getCuisineId())) cnt--;
                                }
                            }
                            if (!it.hasNext() || cnt == 0) {
                                addTopMostRecommendations(resultLst, lstTmp, j == 0 ? lstTmp.size() : cnt);
                                lstTmp.clear();
                            }
                        }
                    }
                }

                // Meals aim for MIN_MEALS_IN_GROUP entries, starting with meal-class sets ranked
                // by count.
                int cnt_meals = MIN_MEALS_IN_GROUP;
                cnt_meals -= addTopMostRecommendations(resultLst, groups.get(Enums.RecommendType.Meal.getType()), MIN_MEALS_IN_GROUP);
                if (cnt_meals > 0) {
                    // Listed meals that are rated in the area and not covered by a set are all
                    // added with no cap, so cnt_meals can drop below zero and skip the second
                    // step.
                    final Integer[] requiredMealIds = new Integer[]{18, 8094, 3, 9622, 9623, 9631, 9635, 9619, 9640};
                    final Integer[] arrMealIds = mealIds.toArray(new Integer[0]);
                    RealmQuery<MealsRating> mealsRatingRealmQuery = BaseQueries.queryByLocation(realm.where(MealsRating.class), geo_pt, recommendationDistance, startCityId, realmMealsRatingClassField);
                    // findAll().where() narrows the area results: one row per mealId, restricted
                    // to the listed ids and excluding covered ones.
                    RealmResults<MealsRating> meals = mealsRatingRealmQuery.findAll().where()
                            .distinct("mealId")
                            .in("mealId", requiredMealIds)
                            .and().not().in("mealId", arrMealIds)
                            .findAll();
                    for (MealsRating meal : meals) {
                        // Meal rows missing from the database are skipped and do not lower
                        // cnt_meals.
                        Meal m = realm.where(Meal.class).equalTo("mealId", meal.realmGet$mealId()).findFirst();
                        if (m != null) {
                            resultLst.add(m.toRecommendation(startCityId != null));
                            cnt_meals--;
                        }
                    }

                    if (cnt_meals > 0) {
                        // The second step reuses the area query for the highest-rated other meals,
                        // limited to the slots left.
                        meals = mealsRatingRealmQuery
                                .distinct("mealId")
                                .not().in("mealId", requiredMealIds)
                                .and().not().in("mealId", arrMealIds)
                                .sort("rating", Sort.DESCENDING)
                                .limit(cnt_meals)
                                .findAll();

                        for (MealsRating meal : meals) {
                            Meal m = realm.where(Meal.class).equalTo("mealId", meal.realmGet$mealId()).findFirst();
                            if (m != null) {
                                resultLst.add(m.toRecommendation(startCityId != null));
                            }
                        }
                    }
                }

                // The cached SetType with id -1 is placed first, carrying the total restaurant
                // count of the chosen radius.
                SetType all = DatabaseHelper.getFromCache(SetType.class, -1);
                if (all != null) {
                    resultLst.add(0, all.toRecommendation(distanceCount.count, startCityId != null));
                }
            }

            // Without getSets, svgResId is cleared on every entry that is not a meal. With
            // getSets, the list is cut to MAX_SUGGEST_SETS_COUNT.
            if (!getSets) {
                for (Recommendation listObject : resultLst) {
                    if (!Enums.RecommendType.Meal.getType().equals(listObject.type))
                        listObject.svgResId = null;
                }
            } else if (resultLst.size() > MAX_SUGGEST_SETS_COUNT) {
                resultLst = resultLst.subList(0, MAX_SUGGEST_SETS_COUNT);
            }

            // Serializes the list with Gson and marks the city as loaded, so callers can read it
            // back through realmGet$lists().
            startCity.realmSet$lists(new RealmSerialized(resultLst.toArray(new Recommendation[resultLst.size()]), new Gson()));
            startCity.realmSet$listsLoaded(true);

            return startCity;
        }
        return null;
    }

    /**
     * Sorts lst in place by count, descending, appends up to maxCount non-null entries to
     * resultLst, and returns how many were added. A negative maxCount means no limit. A null or
     * empty lst adds nothing and returns 0. Example: counts 4, 9, 1 with maxCount 2 add 9 and 4,
     * and the method returns 2.
     */
    private static int addTopMostRecommendations(List<Recommendation> resultLst, List<Recommendation> lst, int maxCount) {
        int cnt = 0;
        if (lst != null && lst.size() > 0) {
            Collections.sort(lst, (o1, o2) -> {
                if (o1 == null || o2 == null || o1.count > o2.count) {
                    return -1;
                } else {
                    return o1.count == o2.count ? 0 : 1;
                }
            });
            for (Recommendation rec : lst) {
                if (maxCount >= 0 && cnt >= maxCount) {
                    break;
                }
                if (rec != null) {
                    resultLst.add(rec);
                    cnt++;
                }
            }
        }
        return cnt;
    }

    /**
     * Pages the meals rated in a city or around a point. start is a 1-based page number. Returns
     * null for a null realm or a page or size that is not positive.
     */
    public static RealmPagedData<Meal> getMeals(Realm realm, Integer cityId, BaseResponse.GeoPoint geo_pt, String mask, int start, int numItems) {
        if (realm != null && start > 0 && numItems > 0) {
            RealmPagedData<Meal> realmPagedData = new RealmPagedData<>(start, numItems);

            City startCity = cityId != null ? getCity(realm, cityId) : null;
            // A loaded city's geo replaces the point, and its viewport becomes the area below.
            if (startCity != null) {
                geo_pt = startCity.getGeo();
            }

            Integer currDistance = null;
            // Starts the radius search with no initial distance. The radius found only matters
            // when there is no city.
            BaseQueries.DistanceCount distanceCount = BaseQueries.queryByRadiusAndMinCount(realm.where(Restaurant.class), geo_pt, currDistance, cityId, MIN_RESTAURANTS_IN_RADIUS, new RealmClassField(Restaurant.class));
            // The area is the city's viewport, or else a box around the point extended by the
            // radius found.
            BaseResponse.Viewport vp = (startCity != null ? startCity.getViewport() : BaseResponse.Viewport.extendGeoPoint(geo_pt, distanceCount.distance));

            Long[] mealIds = null;
            // The mask is lowercased and matched as a substring of trimmedName. A mask that
            // matches nothing still yields an empty id array, which goes into the filter.
            if (!TextUtils.isEmpty(mask)) {
                RealmResults<Meal> meals = realm.where(Meal.class)
                        .contains("trimmedName", mask.toLowerCase())
                        .findAll();
                mealIds = new Long[meals.size()];
                for (int i = 0; i < mealIds.length; i++) {
                    mealIds[i] = meals.get(i).realmGet$mealId();
                }
            }

            // One rating row per meal, so ratings.size() is the number of distinct meals.
            RealmQuery<MealsRating> query = BaseQueries.queryByLocation(realm.where(MealsRating.class),
                    vp, cityId, new RealmClassField(MealsRating.class))
                    .distinct("mealId");
            if (mealIds != null) {
                query.and().in("mealId", mealIds);
            }

            RealmResults<MealsRating> ratings = query.findAll();

            RealmResults<Meal> result = null;
            // BaseQueries.getRelated fetches the Meal rows for this page window of ratings.
            if (!ratings.isEmpty()) {
                result = BaseQueries.getRelated(realm, Meal.class,
                        ratings, "mealId", value -> value.realmGet$mealId(),
                        start, numItems)
                        .findAll();
            }
            realmPagedData.list = realm.copyFromRealm(result, 1);
            realmPagedData.pager.found = ratings.size();
            // Example: 23 meals at 10 per page gives ceil(2.3) = 3 pages. next is current + 1 as
            // text while current is below max, otherwise "false".
            realmPagedData.pager.max = (int) Math.ceil((double) realmPagedData.pager.found.intValue() / (double) numItems);
            realmPagedData.pager.next = realmPagedData.pager.max.intValue() > 0 && realmPagedData.pager.current.intValue() < realmPagedData.pager.max.intValue() ? String.valueOf(realmPagedData.pager.current.intValue() + 1) : "false";
            return realmPagedData;
        }

        return null;
    }

    /**
     * Reads the serialized recommendation array off the city and maps its image URLs. A city
     * without lists gives an empty map.
     */
    public static Map<String, String> getImageUrisForRecommendations(Realm realm, City city) {
        if (city != null && city.realmGet$lists() != null) {
            Recommendation[] lists = city.realmGet$lists().getObject(Recommendation[].class);
            return getImageUrisForRecommendations(realm, lists);
        }
        return new HashMap<>();
    }

    /**
     * Maps each cached feature's iconYes URL to its local uri, keeping only downloaded images. A
     * null restaurantFull gives an empty map.
     */
    public static Map<String, String> getImageUrisForFeatures(Realm realm, RestaurantFull restaurantFull) {
        Map<String, String> result = new HashMap<>();
        if (restaurantFull == null) {
            return result;
        }

        RealmQuery<Image> query = realm.where(Image.class)
                .isNotNull("uri").and()
                .beginGroup();

        // cnt decides whether an or() must come before each URL condition. It also decides whether
        // any condition exists at all. With none, the query is never run.
        int cnt = 0;
        Set<RestaurantFeatureType> features = DatabaseHelper.getAllFromCache(RestaurantFeatureType.class);
        for (RestaurantFeatureType feature : features) {
            if (feature != null && !TextUtils.isEmpty(feature.getIconYes())) {
                if (cnt > 0) {
                    query.or();
                }
                query.equalTo("url", feature.getIconYes());
                cnt++;
            }
        }

        query.endGroup();

        if (cnt > 0) {
            RealmResults<Image> lst = query.findAll();
            if (lst != null) {
                for (Image image : lst) {
                    if (image.photoDownloaded()) {
                        result.put(image.realmGet$url(), image.realmGet$uri());
                    }
                }
            }
        }

        return result;
    }

    /**
     * Maps both the image and the icon URL of every recommendation to a local uri, for downloaded
     * images only. A null array gives an empty map.
     */
    public static Map<String, String> getImageUrisForRecommendations(Realm realm, Recommendation[] lists) {
        Map<String, String> result = new HashMap<>();
        if (lists == null) {
            return result;
        }

        // The URL conditions go into one OR group, ANDed with a non-null uri.
        RealmQuery<Image> query = realm.where(Image.class)
                .isNotNull("uri").and()
                .beginGroup();

        int cnt = 0;
        if (lists != null && lists.length > 0) {
            for (Recommendation list : lists) {
                if (!TextUtils.isEmpty(list.image)) {
                    if (cnt > 0) {
                        query.or();
                    }
                    query.equalTo("url", list.image);
                    cnt++;
                }
                if (!TextUtils.isEmpty(list.icon)) {
                    if (cnt > 0) {
                        query.or();
                    }
                    query.equalTo("url", list.icon);
                    cnt++;
                }
            }
        }
        query.endGroup();

        if (cnt > 0) {
            RealmResults<Image> lst = query.findAll();
            if (lst != null) {
                for (Image image : lst) {
                    if (image.photoDownloaded()) {
                        result.put(image.realmGet$url(), image.realmGet$uri());
                    }
                }
            }
        }

        return result;
    }

    /**
     * Holds the results of search. cities becomes null when there is no mask. lists stays null
     * when no recommendation passes the filter. totalMealsCount is set only without a mask.
     */
    public static class RealmSearchResult {
        public List<Restaurant> restaurants = new ArrayList<>();
        public List<Meal> meals = new ArrayList<>();
        public List<City> cities = new ArrayList<>();
        public Recommendation[] lists;
        public int totalMealsCount;
    }

    /**
     * Cities are matched by mask in every mode. Restaurants, meals and recommendations are filled
     * only in RESTAURANTS mode. Returns null for a null realm.
     */
    public static RealmSearchResult search(Realm realm, String mask, BaseResponse.GeoPoint geo_pt, final Integer currCityId, CommandGetSuggests.SEARCH_MODE searchMode) {
        if (realm != null) {

            final RealmClassField realmRestaurantClassField = new RealmClassField(Restaurant.class);
            final RealmClassField realmMealsRatingClassField = new RealmClassField(MealsRating.class);

            final RealmSearchResult result = new RealmSearchResult();
            boolean haveMask = !TextUtils.isEmpty(mask);
            if (haveMask) mask = mask.toLowerCase();

            // Without a mask this replaces the empty default list with null.
            result.cities = haveMask
                    ? realm.copyFromRealm(realm.where(City.class)
                    .equalTo("listsLoaded", true).and()
                    .contains("trimmedName", mask)
                    .findAll())
                    : null;
            if (searchMode == CommandGetSuggests.SEARCH_MODE.RESTAURANTS) {

                // A loaded city's geo replaces the point. The city also switches meal scoping to
                // the city id below.
                City startCity = currCityId != null ? getCity(realm, currCityId) : null;
                if (startCity != null) {
                    geo_pt = startCity.getGeo();
                }

                RealmQuery<Restaurant> query = realm.where(Restaurant.class);
                Integer currDistance = null;
                // Picks a radius holding at least NEARBY_CITIES_LIMIT restaurants. The same query
                // object is then narrowed by the mask and sorted.
                BaseQueries.DistanceCount distanceCount = BaseQueries.queryByRadiusAndMinCount(query, geo_pt, currDistance, currCityId, NEARBY_CITIES_LIMIT, realmRestaurantClassField);

                if (haveMask) query.and().contains("trimmedName", mask);

                // Keeps the 30 best restaurants by overall rating, one per restaurantId.
                RealmResults<Restaurant> lst = query
                        .sort("ratings.ratingOverall", Sort.DESCENDING)
                        .distinct("restaurantId")
                        .limit(NEARBY_CITIES_LIMIT)
                        .findAll();

                // detach restaurants from the realm
                result.restaurants = realm.copyFromRealm(lst, 2);

                BaseResponse.Viewport vp = BaseResponse.Viewport.extendGeoPoint(geo_pt, distanceCount.distance);

                Long[] mealIds = null;
                if (haveMask) {
                    RealmResults<Meal> meals = realm.where(Meal.class)
                            .contains("trimmedName", mask)
                            .findAll();
                    mealIds = new Long[meals.size()];
                    for (int i = 0; i < mealIds.length; i++) {
                        mealIds[i] = meals.get(i).realmGet$mealId();
                    }
                }

                // With a known city, meals are scoped by city id alone. Otherwise they are scoped
                // by the box around the point.
                RealmQuery<MealsRating> query2 = BaseQueries.queryByLocation(realm.where(MealsRating.class),
                        startCity == null ? vp : null, currCityId, realmMealsRatingClassField)
                        .distinct("mealId")
                        .sort("rating", Sort.DESCENDING);

                if (mealIds != null) {
                    query2.and().in("mealId", mealIds);
                }
                RealmResults<MealsRating> ratings = query2.findAll();

                RealmResults<Meal> result2 = null;
                if (!ratings.isEmpty()) {
                    // Fetches page 1 of the related meals: five rows with a mask, one without.
                    result2 = BaseQueries.getRelated(realm, Meal.class,
                            ratings, "mealId", value -> value.realmGet$mealId(),
                            1, haveMask ? 5 : 1)
                            .findAll();
                }
                if (result2 != null && !result2.isEmpty()) {
                    result.meals = realm.copyFromRealm(result2);
                    result.totalMealsCount = !haveMask ? ratings.size() : 0;

                    for (Meal meal : result.meals) {
                        // Each meal's count becomes the number of restaurants in vp tagged with
                        // it. vp is the box around the point even when a city is known.
                        meal.realmSet$count((int) countRestaurants(realm, vp, currCityId, meal.realmGet$mealId()));
                    }
                }

                List<Recommendation> filtered = new ArrayList<>();
                // getSets is true here, so the list holds at most MAX_SUGGEST_SETS_COUNT entries
                // and keeps svgResId.
                City city = getRecommendations(realm, currCityId, geo_pt, distanceCount.distance, true);
                if (city != null && city.realmGet$lists() != null) {
                    Recommendation[] lists = city.realmGet$lists().getObject(Recommendation[].class);
                    for (Recommendation list : lists) {
                        if (list != null) {
                            // Without a mask every entry passes. With one, the lowercased name or
                            // searchName must contain it.
                            if (!haveMask
                                    || list.name.toLowerCase().contains(mask)
                                    || list.searchName.toLowerCase().contains(mask)) {
                                // Example: a filtered list of A, Popular plus a new match B
                                // becomes A, B, Popular.
                                Recommendation last = filtered.size() > 0 ? filtered.get(filtered.size() - 1) : null;
                                if (last != null && Enums.RecommendType.Popular.getType().equals(last.type)) {
                                    // keep a trailing Popular collection at the end of the list
                                    filtered.add(filtered.size() - 1, list);
                                } else {
                                    filtered.add(list);
                                }
                            }
                        }
                    }
                }
                if (!filtered.isEmpty()) result.lists = filtered.toArray(new Recommendation[filtered.size()]);
            }

            return result;
        }
        return null;
    }

    /**
     * Pages restaurants chosen by id, in the order the query returns them. start is a 1-based page
     * number. Returns null for a null realm or a page or size that is not positive.
     */
    public static RealmPagedData<Restaurant> getRestaurants(Realm realm, BaseResponse.GeoPoint call_geo_pt,
                                                            Long[] restaurantIds, int start, int numItems) {
        if (realm != null && start > 0 && numItems > 0) {
            RealmPagedData<Restaurant> realmPagedData = new RealmPagedData<>(start, numItems);
            RealmResults<Restaurant> restaurants = realm.where(Restaurant.class).in("restaurantId", restaurantIds).findAll();

            realmPagedData.list = loadPage(realm, restaurants, start, numItems, 2);

            realmPagedData.pager.found = restaurants.size();
            realmPagedData.pager.max = (int) Math.ceil((double) realmPagedData.pager.found.intValue() / (double) numItems);
            realmPagedData.pager.next = realmPagedData.pager.max.intValue() > 0 && realmPagedData.pager.current.intValue() < realmPagedData.pager.max.intValue() ? String.valueOf(realmPagedData.pager.current.intValue() + 1) : "false";

            realmPagedData.referenceGeo = call_geo_pt;

            return realmPagedData;
        }

        return null;
    }

    /**
     * Returns only the first page of matching restaurants in a viewport, sorted, with no pager
     * counts or filters. call_geo_pt must be non-null, since it is converted for sorting.
     */
    public static RealmPagedData<Restaurant> getRestaurants(Realm realm, BaseResponse.Viewport vp, BaseResponse.GeoPoint call_geo_pt,
                                                            Long[] mealIds, Long[] typeIds, Long[] cuisineIds, Integer setId, Long[] priceScore, String sort,
                                                            Integer timeNow, Integer currWeekDay, Integer currTime, Integer currLastMinute, String mask, int numItems) {
        if (realm != null && vp != null && numItems > 0) {
            final RealmClassField realmClassField = new RealmClassField(Restaurant.class);
            RealmPagedData<Restaurant> realmPagedData = new RealmPagedData<>(1, numItems);

            RealmQuery<Restaurant> query = makeBaseQuery(realm, mealIds, typeIds, cuisineIds, setId, priceScore,
                    timeNow, currWeekDay, currTime, currLastMinute, mask);

            BaseQueries.queryByLocation(query, vp, null, realmClassField);

            final Enums.SortItem sortItem = Enums.getSortItem(sort, true);
            // A meal id is passed for sorting only when exactly one meal is filtered.
            Long mealId = mealIds != null && mealIds.length == 1 ? mealIds[0] : null;
            // setId reaches the sorter only when no meal, type or cuisine filter is set, so set
            // ratings drive sorting only for plain set browsing.
            Pair<RealmResults<Restaurant>, List<Restaurant>> sortedData =
                    sortRestaurants(query,
                            (mealIds == null || mealIds.length <= 0)
                                    && (typeIds == null || typeIds.length <= 0)
                                    && (cuisineIds == null || cuisineIds.length <= 0)
                                    ? setId : null, mealId,
                            sortItem, call_geo_pt.toLatLng());

            realmPagedData.list = loadPage(realm, sortedData.second, 1, numItems, 2);
            return realmPagedData;
        }

        return null;
    }

    /**
     * Lists restaurants for a city or a point with filters, sorting and paging. On the first page
     * it also returns filter counts, collections and distance flags. call_geo_pt must be non-null.
     * Returns null for a null realm or a page or size that is not positive.
     */
    public static RealmPagedData<Restaurant> getRestaurants(Realm realm, BaseResponse.GeoPoint call_geo_pt,
                                                            Integer distance, Integer call_currCityId,
                                                            Long[] mealIds, Long[] typeIds, Long[] cuisineIds, Integer setId, Long[] priceScore, String sort,
                                                            Integer timeNow, Integer currWeekDay, Integer currTime, Integer currLastMinute, String searchText, int start, int numItems) {
        if (realm != null && start > 0 && numItems > 0) {
            final RealmClassField realmClassField = new RealmClassField(Restaurant.class);
            RealmPagedData<Restaurant> realmPagedData = new RealmPagedData<>(start, numItems);

            City city = call_currCityId != null && call_currCityId > 0 ? getCity(realm, call_currCityId) : null;

            // With no sort given, a positive city id defaults to Rating, and anything else
            // defaults to SmartRating.
            if (TextUtils.isEmpty(sort)) {
                sort = (call_currCityId != null && call_currCityId > 0) ? Enums.Sort.Rating.getName() : Enums.Sort.SmartRating.getName();
            }

            final Enums.SortItem sortItem = Enums.getSortItem(sort, true);

            // With a city and a distance-based sort, the city id scope is skipped, and the point
            // radius decides the area.
            boolean sortByCity = city != null && (Enums.Sort.SmartRating.equals(sortItem) || Enums.Sort.Distance.equals(sortItem));
            RealmQuery<Restaurant> query = makeBaseQuery(realm, mealIds, typeIds, cuisineIds, setId, null, timeNow, currWeekDay,
                    currTime, currLastMinute, searchText);

            // There are three scoping cases. The first is by city id. The second is by an explicit
            // positive radius around the point. The third is a radius search for at least
            // MIN_RESTAURANTS_IN_RADIUS restaurants, whose result becomes currentDistance.
            if (!sortByCity && call_currCityId != null && call_currCityId > 0) {
                BaseQueries.queryByLocation(query, null, call_currCityId, realmClassField);
                if (distance != null) {
                    realmPagedData.currentDistance = distance;
                }
            } else if (distance != null && distance > 0) {
                BaseQueries.queryByLocation(query, call_geo_pt, distance, null, realmClassField);
                realmPagedData.currentDistance = distance;
            } else {
                BaseQueries.DistanceCount distanceCount = BaseQueries.queryByRadiusAndMinCount(
                        query, call_geo_pt, distance, null, MIN_RESTAURANTS_IN_RADIUS, realmClassField);
                realmPagedData.currentDistance = distanceCount.distance;
            }

            // Evaluated before the price filter is added, so the per-price counts below ignore the
            // chosen prices.
            RealmResults<Restaurant> rawLstTmp = query.findAll();

            // The chosen price scores form one OR group, ANDed with the rest.
            if (priceScore != null && priceScore.length > 0) {
                query.and().beginGroup();
                for (int i = 0; i < priceScore.length; i++) {
                    if (i > 0) {
                        query.or();
                    }
                    query.equalTo("priceScore", priceScore[i]);
                }
                query.endGroup();
            }

            Long mealId = mealIds != null && mealIds.length == 1 ? mealIds[0] : null;
            Pair<RealmResults<Restaurant>, List<Restaurant>> sortedData =
                    sortRestaurants(query,
                            (mealIds == null || mealIds.length <= 0)
                                    && (typeIds == null || typeIds.length <= 0)
                                    && (cuisineIds == null || cuisineIds.length <= 0)
                                    ? setId : null, mealId,
                            sortItem, call_geo_pt.toLatLng());

            realmPagedData.list = loadPage(realm, sortedData.second, start, numItems, 2);
            realmPagedData.currentSorting = sort;
            // found counts every sorted result, not just this page.
            realmPagedData.pager.found = sortedData.first.size();
            realmPagedData.pager.max = (int) Math.ceil((double) realmPagedData.pager.found.intValue() / (double) numItems);
            realmPagedData.pager.next = realmPagedData.pager.max.intValue() > 0 && realmPagedData.pager.current.intValue() < realmPagedData.pager.max.intValue() ? String.valueOf(realmPagedData.pager.current.intValue() + 1) : "false";

            realmPagedData.referenceGeo = call_geo_pt;

            // Filters, collections and distances are built only for page 1.
            if (start == 1) {

                realmPagedData.filters = new Filters();

                realmPagedData.filters.agencies = new HashMap<>();
                // For each sort item, counts the results with a positive rating in that item's
                // ratings field.
                for (Enums.SortItem sortItem1 : Enums.getAllSortItems(false)) {
                    realmPagedData.filters.agencies.put(sortItem1.getId(),
                            (int) sortedData.first.where()
                                    .greaterThan("ratings." + SetsAgencyRating.getFieldName(sortItem1), 0.0F)
                                    .count());
                }

                realmPagedData.filters.prices = new HashMap<>();
                // Counts each cached price score over the results before the price filter.
                for (PriceScore priceScoreItem : DatabaseHelper.getAllFromCache(PriceScore.class)) {
                    realmPagedData.filters.prices.put(priceScoreItem.getPriceScoreId(),
                            (int) rawLstTmp.where()
                                    .equalTo("priceScore", priceScoreItem.getPriceScoreId())
                                    .count());
                }

                // make suggestions
                City city2 = getRecommendations(realm, call_currCityId, call_geo_pt, distance, false);
                List<CollectionItem> tmp = new ArrayList<>();
                if (city2 != null && city2.realmGet$lists() != null) {
                    Recommendation[] lists = city2.realmGet$lists().getObject(Recommendation[].class);
                    Map<String, String> coll_photos = getImageUrisForRecommendations(realm, lists);
                    for (Recommendation list : lists) {
                        if (!Enums.RecommendType.Popular.getType().equals(list.type)) {
                            CollectionItem item = list.toCollectionItem();
                            if (item != null) {
                                // The image URL is swapped for its local uri. An image that is not
                                // downloaded leaves item.image null.
                                item.image = coll_photos.get(item.image);
                                tmp.add(item);
                            }
                        }
                    }
                }

                // A collection is checked when it matches the single active filter of its kind.
                // Example: typeIds {5} checks the Type collection whose id is 5.
                realmPagedData.filters.collections = new CollectionItem[tmp.size()];
                for (int i = 0; i < tmp.size(); i++) {
                    realmPagedData.filters.collections[i] = tmp.get(i);
                    int collId = realmPagedData.filters.collections[i].id;
                    String collType = realmPagedData.filters.collections[i].type;
                    if (Enums.RecommendType.Set.getType().equals(collType)) {
                        realmPagedData.filters.collections[i].checked = setId != null && setId == collId;
                    } else if (Enums.RecommendType.Type.getType().equals(collType)) {
                        realmPagedData.filters.collections[i].checked = typeIds != null && typeIds.length == 1 && typeIds[0] == collId;
                    } else if (Enums.RecommendType.Cuisine.getType().equals(collType)) {
                        realmPagedData.filters.collections[i].checked = cuisineIds != null && cuisineIds.length == 1 && cuisineIds[0] == collId;
                    } else if (Enums.RecommendType.Meal.getType().equals(collType)) {
                        realmPagedData.filters.collections[i].checked = mealIds != null && mealIds.length == 1 && mealIds[0] == collId;
                    }
                }

                // fill distances map
                int actualDist;
                // With a city or explicit-radius scope, the loop scans the distances array,
                // leaving out its last four entries. It keeps the first radius whose box around
                // the point holds a match under all filters, including price. If none matches,
                // actualDist stays at the array's last entry.
                if ((!sortByCity && call_currCityId != null && call_currCityId > 0)
                        || (distance != null && distance > 0)) {
                    actualDist = StaticConstants.distances[StaticConstants.distances.length - 1];
                    for (int i = 0; i < StaticConstants.distances.length - 4; i++) {
                        int dist = StaticConstants.distances[i];
                        int prevDist = actualDist;
                        actualDist = dist;

                        RealmQuery<Restaurant> queryDet = makeBaseQuery(realm, mealIds, typeIds, cuisineIds, setId, priceScore, timeNow, currWeekDay,
                                currTime, currLastMinute, searchText);

                        queryDet = BaseQueries.queryByLocation(
                                queryDet, BaseResponse.Viewport.extendGeoPoint(call_geo_pt, actualDist), null, realmClassField);

                        if (queryDet.count() > 0) {
                            break;
                        }
                        actualDist = prevDist;
                    }
                } else {
                    // Otherwise it uses the radius already chosen by the radius search.
                    actualDist = realmPagedData.currentDistance;
                }

                realmPagedData.filters.distances = new HashMap<>();
                // Each listed radius is flagged 1 when it is at least actualDist. Example: for
                // entries 500, 1000, 2000 with actualDist 1000, the flags are 0, 1, 1.
                for (int i = 0; i < StaticConstants.distances.length - 4; i++) {
                    int dist = StaticConstants.distances[i];
                    realmPagedData.filters.distances.put(dist, dist >= actualDist ? 1 : 0);
                }
                realmPagedData.filters.minDistance = actualDist;
            }

            return realmPagedData;
        }
        return null;
    }

    /**
     * Builds a Restaurant query that ANDs every given filter: name mask, price OR group, opening
     * hours, types, cuisines and meals. The set filter applies only when no meals are given.
     */
    private static RealmQuery<Restaurant> makeBaseQuery(
            Realm realm, Long[] mealIds, Long[] typeIds, Long[] cuisineIds, Integer setId, Long[] priceScore,
            Integer timeNow, Integer currWeekDay, Integer currTime, Integer currLastMinute, String mask) {
        RealmQuery<Restaurant> query = realm.where(Restaurant.class);
        boolean haveTypes = typeIds != null && typeIds.length > 0;
        boolean haveCuisines = cuisineIds != null && cuisineIds.length > 0;
        boolean haveMeals = mealIds != null && mealIds.length > 0;

        if (!TextUtils.isEmpty(mask)) {
            query = query.and().contains("trimmedName", mask.toLowerCase());
        }

        if (priceScore != null && priceScore.length > 0) {
            query.and().beginGroup();
            for (int i = 0; i < priceScore.length; i++) {
                if (i > 0) {
                    query.or();
                }
                query.equalTo("priceScore", priceScore[i]);
            }
            query.endGroup();
        }

        // A non-null timeNow overrides the given day and time with the device clock. (DAY_OF_WEEK
        // + 5) % 7 maps Calendar's Sunday=1..Saturday=7 onto Monday=0..Sunday=6. For example,
        // Monday 2 gives 0 and Sunday 1 gives 6. 14:30 gives currTime 870.
        if (timeNow != null) {
            Calendar calendar = Calendar.getInstance();
            currWeekDay = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            currTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
            currLastMinute = 0;
        }
        if (currWeekDay != null && currTime != null && currLastMinute != null) {
            // currWeekDay is 0-based with Monday as 0, as DayTimePickerFragment.getDay gives it. The
            // lookup shifts it by one, and the last value wraps to index 0.
            String weekDay = StaticConstants.days[currWeekDay < StaticConstants.days.length - 1 ? currWeekDay + 1 : 0];

            // currLastMinute is scaled by 60 and added to give the end of the window. Example:
            // currTime 1380 with currLastMinute 2 gives 1500, so nextDayMins is 60 and newTime is
            // capped at 1440.
            int newTime = currLastMinute * 60 + currTime;
            int nextDayMins = newTime >= 24 * 60 ? newTime - 24 * 60 : 0;

            newTime = Math.min(newTime, 24 * 60);
            query.and().beginGroup();
            // match restaurants open at the requested time, including hours past midnight
            if (nextDayMins > 0) {
                query.greaterThanOrEqualTo("scheduleWeek." + weekDay + ".midnightHours", nextDayMins)
                        .and();
            } else {
                query.greaterThanOrEqualTo("scheduleWeek." + weekDay + ".midnightHours", newTime)
                        .or();
            }
            query.beginGroup()
                    .beginGroup()
                    .lessThanOrEqualTo("scheduleWeek." + weekDay + ".first_start", currTime)
                    .and()
                    .greaterThanOrEqualTo("scheduleWeek." + weekDay + ".first_end", newTime)
                    .endGroup()
                    .or()
                    .beginGroup()
                    .lessThanOrEqualTo("scheduleWeek." + weekDay + ".second_start", currTime)
                    .and()
                    .greaterThanOrEqualTo("scheduleWeek." + weekDay + ".second_end", newTime)
                    .endGroup()
                    .or()
                    .beginGroup()
                    .lessThanOrEqualTo("scheduleWeek." + weekDay + ".third_start", currTime)
                    .and()
                    .greaterThanOrEqualTo("scheduleWeek." + weekDay + ".third_end", newTime)
                    .endGroup()
                    .or()
                    .beginGroup()
                    .lessThanOrEqualTo("scheduleWeek." + weekDay + ".forth_start", currTime)
                    .and()
                    .greaterThanOrEqualTo("scheduleWeek." + weekDay + ".forth_end", newTime)
                    .endGroup()
                    .endGroup();
            query.endGroup();
        }

        // Each id list goes to BaseQueries.queryField against its link field.
        if (haveTypes) {
            BaseQueries.queryField(query.and(), "types.val", typeIds);
        }
        if (haveCuisines) {
            BaseQueries.queryField(query.and(), "cuisines.val", cuisineIds);
        }
        if (haveMeals) {
            BaseQueries.queryField(query.and(), "tags.mealId", mealIds);
        }
        if (!haveMeals && setId != null) {
            query.and().equalTo("sets.setId", setId);
        }
        return query;
    }

    /**
     * Returns a pair: all matching rows as RealmResults, and the ordered list. Distance and
     * SmartRating load every row and sort in memory. Rating with a single meal also sorts in
     * memory, by meal rating. Anything else sorts in the database, descending, on the ratings
     * field picked by setId and sortItem, and both elements of the pair are then the same object.
     */
    private static Pair<RealmResults<Restaurant>, List<Restaurant>> sortRestaurants(
            RealmQuery<Restaurant> query, Integer setId, Long mealId, Enums.SortItem sortItem, LatLng location) {
        final RealmResults<Restaurant> lstRealm;
        final List<Restaurant> list;
        if (Enums.Sort.Distance.equals(sortItem) || Enums.Sort.SmartRating.equals(sortItem)) {
            lstRealm = query.findAll();
            list = new ArrayList<>(lstRealm);
            if (Enums.Sort.SmartRating.equals(sortItem)) {
                Collections.sort(list, new SmartRatingComparator(query.getRealm(), location, setId, mealId));
            } else {
                Collections.sort(list, new DistanceComparator(location));
            }
        } else {
            if (mealId != null && Enums.Sort.Rating.equals(sortItem)) {
                lstRealm = query.findAll();
                list = new ArrayList<>(lstRealm);
                Collections.sort(list, new MealRatingComparator(query.getRealm(), mealId));
            } else {
                lstRealm = query
                        .sort("ratings." + SetsAgencyRating.getFieldName(setId, sortItem), Sort.DESCENDING)
                        .findAll();
                list = lstRealm;
            }
        }
        return new Pair<>(lstRealm, list);
    }

    /**
     * Copies page start (1-based) of numItems rows to depth level. Example: start 3, numItems 10
     * and 25 rows give realStart 20 and realItems 5, so rows 20 to 24. A page past the end, a null
     * list or a non-positive argument gives an empty list.
     */
    private static <T extends RealmObject> List<T> loadPage(Realm realm, List<T> list, int start, int numItems, int level) {
        List<T> result = new ArrayList<>();
        if (list != null && start > 0 && numItems > 0) {
            int realStart = (start - 1) * numItems;
            int realItems = Math.min(numItems, list.size() - realStart);
            // Guards against a page past the end, where realItems would be negative.
            if (realStart < list.size()) {
                return realm.copyFromRealm(list.subList(realStart, realStart + realItems), level);
            }
        }
        return result;
    }

    /**
     * Orders by the restaurant's rating for mealId, best first. A missing rating counts as 0.
     * Ratings are cached by restaurant id for the lifetime of the comparator.
     */
    private static class MealRatingComparator implements Comparator<Restaurant> {
        final Realm realm;
        final Long mealId;
        /**
         * Keyed by the restaurant's int id, so each MealsRating lookup runs once per restaurant.
         */
        SparseArray<Float> ratings = new SparseArray<>();

        MealRatingComparator(Realm realm, Long mealId) {
            this.mealId = mealId;
            this.realm = realm;
        }

        @Override
        public int compare(Restaurant lhs, Restaurant rhs) {
            // rhs is compared first, which gives a descending order.
            return Float.compare(getRating(rhs), getRating(lhs));
        }

        float getRating(Restaurant item) {
            if (ratings.get(item.getId()) == null) {
                MealsRating mealsRating = realm.where(MealsRating.class)
                        .equalTo("restaurantId", item.getId())
                        .and()
                        .equalTo("mealId", mealId)
                        .findFirst();
                ratings.put(item.getId(), mealsRating != null ? mealsRating.realmGet$rating() : 0);
            }
            return ratings.get(item.getId());
        }
    }

    /**
     * Orders restaurants by spherical distance from location, nearest first. Both distances are
     * recomputed on every comparison.
     */
    private final static class DistanceComparator implements Comparator<Restaurant> {
        private final LatLng location;

        DistanceComparator(LatLng location) {
            this.location = location;
        }

        @Override
        public int compare(Restaurant lhs, Restaurant rhs) {
            return Double.valueOf(SphericalUtil.computeDistanceBetween(new LatLng(
                    lhs.realmGet$latitude(), lhs.realmGet$longitude()), location))
                    .compareTo(SphericalUtil.computeDistanceBetween(new LatLng(
                            rhs.realmGet$latitude(), rhs.realmGet$longitude()), location));
        }
    }

    /**
     * Ranks by a score that mixes rating, closeness and newness. The set rating is used, or the
     * meal rating when mealId is given.
     */
    private static final class SmartRatingComparator extends MealRatingComparator {
        private final Integer setId;
        private final LatLng location;

        SmartRatingComparator(Realm realm, LatLng location, Integer setId, Long mealId) {
            super(realm, mealId);
            this.location = location;
            this.setId = setId;
        }

        /**
         * Computes a score where higher ranks earlier, as compare() orders descending. It bypasses
         * the per-restaurant cache; only the meal rating fetched through super.getRating is
         * cached. Example with no set or meal: rating 5000, 1000 m away, not new.
         * coefficientNewToRate is 1.025 - 1000/40000 = 1.0. NORMALIZED_DISTANCE is 200, so
         * coefficientDistance is 1/(ln(400005)^4 + 10), about 1/27693. The score is about 0.18.
         */
        @Override
        float getRating(Restaurant item) {
            // The popularity threshold and bonus are 1000 and 40000 for plain browsing. With a set
            // or meal they drop to 100 and 4000.
            final float MIN_RATING_IN_SCALE_100 = setId == null && mealId == null ? 1000f : 100f;
            final float bonusForUnpopular = setId == null && mealId == null ? 40000f : 4000f;

            // Uses the restaurant's rating for setId, or the cached meal rating when a meal is
            // filtered.
            float rating = mealId == null ? item.realmGet$ratings().getSetRating(setId) : super.getRating(item);
            final float distance = (float) SphericalUtil.computeDistanceBetween(new LatLng(item.realmGet$latitude(), item.realmGet$longitude()), location);

            final float CLOSE_DISTANCE = 2000f;
            final float COEFFICIENT_BASE_RATING_CLOSE = 1.1f;
            final float COEFFICIENT_BASE_RATING_AWAY = 1.025f;

            // Applies only within 2 km and above the threshold: 1.1 for new places, 1.025 for
            // others, minus distance/40000. Example: a new place at 800 m gets 1.1 - 0.02 = 1.08.
            float coefficientNewToRate = distance < CLOSE_DISTANCE && rating > MIN_RATING_IN_SCALE_100 ? (item.realmGet$isNew() ? COEFFICIENT_BASE_RATING_CLOSE : COEFFICIENT_BASE_RATING_AWAY) - distance / 40000f : 1f;
            // Low ratings within 3 km get the bonus. Example: plain browsing, rating 300 at 2500 m
            // becomes 40300.
            if (rating < MIN_RATING_IN_SCALE_100 && distance < CLOSE_DISTANCE * 1.5) {
                rating += bonusForUnpopular;
            }

            final float NORMALIZE_DISTANCE = 500f;
            final float MAX_DISTANCE = 5000f;
            // Within 2 km the distance is a flat 200. Beyond that it is the distance minus 500;
            // for example, 3000 m gives 2500.
            final float NORMALIZED_DISTANCE = distance < CLOSE_DISTANCE ? CLOSE_DISTANCE * 0.1f : distance - NORMALIZE_DISTANCE;
            // Falls slowly with distance. For 3000 m, ln(5000005) is about 15.42, whose fourth
            // power plus 10 is about 56620, so the factor is about 1/56620.
            final float coefficientDistance = (float) Math.pow(Math.pow(Math.log(NORMALIZED_DISTANCE * CLOSE_DISTANCE + 5f), 4f) + 10f, -1f);
            // Beyond 5 km this multiplier grows by 1/40000 per metre; for example, 13 km gives
            // 1.2.
            final float coefficientDistanceFar = distance > MAX_DISTANCE ? 1f + (distance - MAX_DISTANCE) / 40000f : 1f;
            return coefficientNewToRate * rating * (coefficientDistance * coefficientDistanceFar);
        }

        @Override
        public int compare(Restaurant lhs, Restaurant rhs) {
            return Float.compare(getRating(rhs), getRating(lhs));
        }
    }

    /**
     * Carries one page of detached results plus pager and optional filters. It also holds the
     * reference point, the radius used and the sort name.
     */
    public static class RealmPagedData<T extends RealmObject> {
        public List<T> list;
        public Pager pager = new Pager();

        // filters
        public Filters filters;
        public BaseResponse.GeoPoint referenceGeo;
        public int currentDistance;

        public String currentSorting;

        /**
         * Sets the 1-based current page and starts prev and next as "false". found and max are
         * left to callers.
         */
        public RealmPagedData(int start, int numItems) {
            pager.current = start;
            pager.prev = "false";
            pager.next = "false";
        }
    }

    /**
     * Returns live managed results in the viewport, excluding restaurants whose profiles contain
     * restaurantId. A null realm or viewport gives null.
     */
    public static RealmResults<Restaurant> getRestaurantsInViewport(Realm realm, BaseResponse.Viewport vp, int restaurantId) {
        if (realm != null && vp != null) {
            RealmResults<Restaurant> lst = BaseQueries.queryByLocation(realm.where(Restaurant.class), vp, new RealmClassField(Restaurant.class))
                    .and().not().in("profiles.val", new Integer[]{restaurantId}).findAll();

            return lst;
        }

        return null;
    }

    /**
     * Counts restaurants in the viewport or city that are tagged with the meal. A null realm or
     * viewport gives 0.
     */
    public static long countRestaurants(Realm realm, BaseResponse.Viewport vp, Integer cityId, long mealId) {
        if (realm != null && vp != null) {
            return BaseQueries.queryByLocation(realm.where(Restaurant.class), vp, cityId, new RealmClassField(Restaurant.class))
                    .and()
                    .equalTo("tags.mealId", mealId)
                    .count();
        }

        return 0;
    }

    /**
     * The viewport may be null here. getNearbyCities relies on this to count by city id alone.
     */
    public static long countRestaurants(Realm realm, BaseResponse.Viewport vp, Integer cityId) {
        if (realm != null) {
            return BaseQueries.queryByLocation(realm.where(Restaurant.class), vp, cityId, new RealmClassField(Restaurant.class))
                    .count();
        }

        return 0;
    }
}
