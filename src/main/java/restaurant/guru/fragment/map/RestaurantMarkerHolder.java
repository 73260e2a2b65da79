/*
 * Keeps the restaurants that can be drawn on the map, each paired with a MarkerTag holding its
 * coordinates, id and rating colour. setData rebuilds both lists, getAllData hands out a copy of
 * the tags, and find looks a restaurant up by id.
 */
package restaurant.guru.fragment.map;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import restaurant.guru.protocol.Restaurant;

public class RestaurantMarkerHolder {

    private List<Restaurant> data = new ArrayList<>();
    private List<MarkerTag> restaurantMarkers = new ArrayList<>();

    public List<MarkerTag> getAllData() {
        return new ArrayList<>(restaurantMarkers);
    }

    /**
     * A linear scan returns the first restaurant with a matching id, or null when the id is
     * absent.
     */
    public Restaurant find(long id) {
        for (Restaurant datum : data) {
            if (datum.id == id) {
                return datum;
            }
        }

        return null;
    }

    /**
     * Replaces all stored entries. Null input leaves both lists empty, and entries that are null
     * or lack geo are skipped, so data and restaurantMarkers keep the same length and order.
     */
    public void setData(Collection<Restaurant> restaurantCollection) {
        data.clear();
        restaurantMarkers.clear();

        if (restaurantCollection == null) {
            return;
        }

        for (Restaurant item : restaurantCollection) {
            if (item != null && item.geo != null) {
                MarkerTag tag = new MarkerTag(item.geo.lat, item.geo.lng, item.id, (int) item.ratingColor);
                data.add(item);
                restaurantMarkers.add(tag);
            }
        }
    }

    public class MarkerTag {
        public final double lat;
        public final double lng;
        public final int color;
        public final long restaurantId;

        MarkerTag(double lat, double lng, long restaurantId, int color) {
            this.lat = lat;
            this.lng = lng;
            this.restaurantId = restaurantId;
            this.color = color;
        }
    }
}
