/*
 * Tracks recently seen restaurants, each with an id, coordinates, accumulated visit time and a
 * fencing start timestamp, all in milliseconds and persisted through DatabaseHelper.
 * startGeofencing stamps fencingTime with the current time and resets visitTime. updateVisitTime
 * adds the elapsed span once it reaches a minute. completeGeofencing closes the stay and returns
 * its total, and clearGeofencing zeroes both fields. addRestaurant keeps at most fifty entries,
 * evicting the one whose id comes first in getIdsFromCache.
 */
package restaurant.guru.ORM;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import restaurant.guru.protocol.BaseResponse;
import restaurant.guru.protocol.Restaurant;

public class RecentRestaurant extends RealmObject {

    private static final int MAX_COUNT = 50;

    @PrimaryKey
    private Integer restaurantId;
    private Long visitTime;
    /**
     * Zero means no fencing interval is currently open.
     */
    private Long fencingTime;
    private double lat;
    private double lng;

    public RecentRestaurant() {
    }

    public RecentRestaurant(int restaurantId, BaseResponse.GeoPoint geo) {
        this.restaurantId = restaurantId;
        this.visitTime = this.fencingTime = 0L;
        if (geo != null) {
            this.lat = geo.lat;
            this.lng = geo.lng;
        } else {
            this.lat = this.lng = 0;
        }
    }

    public Integer getRestaurantId() {
        return restaurantId;
    }

    public Long getVisitTime() {
        return visitTime;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public Long getFencingTime() {
        return fencingTime;
    }

    /**
     * For example, with fencingTime 90000 ms ago and visitTime 0, totalTime is 90000, so visitTime
     * becomes 90000 and fencingTime restarts at now. A span under 60000 ms changes nothing and
     * returns false, so it stays pending and is counted by a later call.
     */
    public boolean updateVisitTime(boolean save) {
        long totalTime = fencingTime > 0 ? (System.currentTimeMillis() - fencingTime) : 0L;
        // Only count stays of at least one minute
        boolean updated = totalTime >= 60000L;
        if (updated) {
            visitTime += totalTime;
            // Restarting the interval at now keeps the same span from being added twice on the
            // next call.
            fencingTime = (visitTime > 0) ? System.currentTimeMillis() : 0L;
            if (save) {
                // Callers pass false when they save the row themselves, as completeGeofencing does
                // after clearing fencingTime.
                DatabaseHelper.save(this);
            }
        }
        return updated;
    }

    public Object getCachedId() {
        return restaurantId;
    }

    // Methods for controlling Geofencing

    public static void startGeofencing(Collection<Integer> restaurantIds) {
        if (restaurantIds == null || restaurantIds.isEmpty()) {
            return;
        }
        RecentRestaurant restaurant;
        long systemTime;
        boolean changed;
        for (Integer id : restaurantIds) {
            // Each id must already be cached, because the result is used without a null check.
            restaurant = DatabaseHelper.getFromCache(RecentRestaurant.class, id);
            systemTime = System.currentTimeMillis();
            // The row is saved only when a field actually changes.
            changed = restaurant.fencingTime != systemTime || restaurant.visitTime != 0;
            restaurant.fencingTime = systemTime;
            restaurant.visitTime = 0L;
            if (changed) {
                DatabaseHelper.save(restaurant);
            }
        }
    }

    public static void clearGeofencing(Collection<Integer> restaurantIds) {
        if (restaurantIds == null || restaurantIds.isEmpty()) {
            return;
        }
        RecentRestaurant restaurant;
        boolean changed;
        for (Integer id : restaurantIds) {
            restaurant = DatabaseHelper.getFromCache(RecentRestaurant.class, id);
            if (restaurant != null) {
                // Rows already at zero are not saved again; ids missing from the cache are
                // skipped.
                changed = restaurant.fencingTime != 0 || restaurant.visitTime != 0;
                restaurant.fencingTime = 0L;
                restaurant.visitTime = 0L;
                if (changed) {
                    DatabaseHelper.save(restaurant);
                }
            }
        }
    }

    public static Long completeGeofencing(Integer id, long minTime) {
        RecentRestaurant restaurant = DatabaseHelper.getFromCache(RecentRestaurant.class, id);
        //noinspection ConstantConditions,ConstantConditions
        if (restaurant == null || restaurant.fencingTime <= 0 || restaurant.visitTime < minTime) {
            return 0L;
        }
        // Adds the last interval if it is at least a minute, without saving. Fencing is then
        // closed and the row is saved once.
        restaurant.updateVisitTime(false);
        restaurant.fencingTime = 0L;
        DatabaseHelper.save(restaurant);
        return restaurant.visitTime;
    }

    /**
     * Ids not found in the cache are skipped; null or empty input gives an empty list.
     */
    public static List<RecentRestaurant> getRestaurants(Collection<Integer> ids) {
        List<RecentRestaurant> restaurants = new ArrayList<>();
        if (ids == null || ids.isEmpty()) {
            return restaurants;
        }
        RecentRestaurant restaurant;
        for (Integer id : ids) {
            restaurant = DatabaseHelper.getFromCache(RecentRestaurant.class, id);
            if (restaurant != null) {
                restaurants.add(restaurant);
            }
        }
        return restaurants;
    }

    public static void addRestaurant(Restaurant restaurant) {
        // A restaurant already cached keeps its visit and fencing times untouched.
        if (restaurant != null && DatabaseHelper.getFromCache(RecentRestaurant.class, restaurant.id) == null) {
            // Max 50 restaurants. If limit is reached we remove the first stored restaurant.
            if (DatabaseHelper.getAllFromCache(RecentRestaurant.class).size() == MAX_COUNT) {
                //noinspection ConstantConditions
                DatabaseHelper.delete(DatabaseHelper.getFromCache(RecentRestaurant.class, new ArrayList<>(DatabaseHelper.getIdsFromCache(RecentRestaurant.class)).get(0)));
            }

            // Adding the new restaurant
            DatabaseHelper.save(new RecentRestaurant(restaurant.id, restaurant.geo));
        }
    }
}
