/*
 * Runs one suggest request and sorts the answer into separate lists: restaurants, dishes,
 * features, cities, places, world suggestions and recommendation lists. The constructors fix the
 * search mode and merge the request filters. createCall resolves the city, mall, city name and geo
 * from the request against the app context. It uses the online Retrofit service when onlineOnly is
 * set, and the given protocol otherwise. processResponse appends each non-null response array to
 * its list, and the getters return those same list objects.
 */
package restaurant.guru.command;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import restaurant.guru.RestaurantGuide;
import restaurant.guru.protocol.BaseProtocol;
import restaurant.guru.protocol.Place;
import restaurant.guru.protocol.Recommendation;
import restaurant.guru.protocol.Restaurant;
import restaurant.guru.protocol.RestaurantGuideProtocol;
import restaurant.guru.protocol.RetrofitHelper;
import restaurant.guru.protocol.SearchResponse;

import retrofit2.Call;

public class CommandGetSuggests extends ProtocolCallCommand<SearchResponse> {

	public enum SEARCH_MODE {
		RESTAURANTS,
		PLACES,
	}

	private SEARCH_MODE mode;

	private SearchRequest request = new SearchRequest();

	private List<Restaurant> restaurants = new ArrayList<>();

	private List<SearchResponse.Dish> dishes = new ArrayList<>();
	/**
	 * Copied from the response as given, not counted from the dishes list.
	 */
	private int dishesCount = 0;
	private List<SearchResponse.Dish> features = new ArrayList<>();

	private List<Place> cities = new ArrayList<>();
	private List<Place> places = new ArrayList<>();

	private List<SearchResponse.WorldSuggest> suggested = new ArrayList<>();

	private List<Recommendation> lists = new ArrayList<>();

	private boolean worldwide;

	public CommandGetSuggests(ICommand listener, SEARCH_MODE mode, String query) {
		super(listener);
		this.mode = mode;
		request.setQuery(query);
		worldwide = false;
	}

	public CommandGetSuggests(ICommand listener, SEARCH_MODE mode, SearchRequest request, boolean worldwide) {
		super(listener);
		this.mode = mode;
		this.request.merge(request);
		// Only restaurant searches can be worldwide. A PLACES search passed worldwide true still
		// runs as a local search.
		this.worldwide = worldwide && mode == SEARCH_MODE.RESTAURANTS;
	}

	@Override
	Call<SearchResponse> createCall(RestaurantGuideProtocol protocol, long appId, String deviceId, String locale) throws Exception {
		// onlineOnly comes from the base class. Both choices are used only through the
		// BaseProtocol suggest method.
		return createCall(onlineOnly ? RetrofitHelper.getRetrofitService() : protocol, appId, deviceId, locale);
	}

	private Call<SearchResponse> createCall(BaseProtocol protocol, long appId, String deviceId, String locale) {
		int cityId = request.getCurrentCityId(RestaurantGuide.getContext());
		int mallId = request.getCurrentMallId(RestaurantGuide.getContext());
		String cityName = request.getCurrentCityName(RestaurantGuide.getContext());
		// A city takes precedence over a mall. With cityId 0 and mallId 12, mall 12 and
		// "restaurants_mall" are sent. With cityId 5, city 5 and "restaurants_city" are sent
		// whatever the mall is. With both 0, neither id is sent and the mode is "restaurants_geo".
		// Empty query or city name values are passed as null.
		return protocol.suggest(appId, deviceId, locale, request.getGeoFormatted(RestaurantGuide.getContext()),
				null,
				cityId > 0 ? cityId : null,
				(cityId == 0 && mallId > 0 ? mallId : null),
                "w200",
                worldwide ? 1 : null,
				mode == SEARCH_MODE.PLACES && !TextUtils.isEmpty(cityName) ? cityName : null,
				mode == SEARCH_MODE.PLACES ? "places" : getRestaurantMode(cityId, mallId),
				TextUtils.isEmpty(request.getQuery()) ? null : request.getQuery()
		);
	}

	@Override
	boolean processResponse(SearchResponse data, ProtocolError error) {
		if (data.restaurants != null) {
			Collections.addAll(restaurants, data.restaurants);
		}
		if (data.dishes != null) {
			for (SearchResponse.Dish dish: data.dishes) {
				// A dish flagged as a feature goes to features, and every other dish goes to
				// dishes.
				if (dish.isFeature()) {
					features.add(dish);
				} else {
					dishes.add(dish);
				}
			}
		}
		// Overwritten on each response, while the lists above and below accumulate.
		dishesCount = data.dishesCount;
		if (data.lists != null) Collections.addAll(lists, data.lists);
		if (data.places != null) {
			for (Place place: data.places) {
				// Each place is routed by its own city flag.
				List<Place> list = place.isCity() ? cities : places;
				list.add(place);
			}
		}
		if (data.suggested != null) Collections.addAll(suggested, data.suggested);
		return true;
	}

	/**
	 * The getters return the live lists, so any change a caller makes is visible inside the
	 * command too.
	 */
	public List<Restaurant> getRestaurants() {
		return restaurants;
	}

	public List<SearchResponse.Dish> getDishes() {
		return dishes;
	}

	public List<SearchResponse.Dish> getFeatures() {
		return features;
	}

	public int getDishesCount() {
		return dishesCount;
	}

	public List<Place> getPlaces() {
		return places;
	}

	public List<Place> getCities() {
		return cities;
	}

	public List<SearchResponse.WorldSuggest> getWorldSuggest() {
		return suggested;
	}

	public List<Recommendation> getLists() {
		return lists;
	}

	public boolean isWorldwide() {
		return worldwide;
	}

	/**
	 * Follows the same rule as createCall: the mall mode applies only when no city is set.
	 */
	private String getRestaurantMode(int cityId, int mallId) {
		if (cityId == 0 && mallId > 0) return "restaurants_mall";
		else return cityId > 0 ? "restaurants_city" : "restaurants_geo";
	}
}
