/*
 * Declares string constants meant to serve as keys; the class has no state or behaviour of its
 * own.
 */
package restaurant.guru.util;

public class StateParams {
	/**
	 * All values are distinct, and a new constant that reused one would be indistinguishable from
	 * the existing one wherever the value acts as a key.
	 */
	public static final String STATE = "STATE";
	public static final String ARTICLE_ID = "ARTICLE_ID";
	public static final String ARTICLE_DATA = "ARTICLE_DATA";
	public static final String USER_ID = "USER_ID";
	public static final String USER_DATA = "USER_DATA";
	public static final String RESTAURANT_ID = "RESTAURANT_ID";
	public static final String RESTAURANT_NAME = "RESTAURANT_NAME";
	public static final String CITY = "CITY";
	/**
	 * FILTER is the only constant whose value differs from its name, so a lookup by the literal
	 * "FILTER" won't find its entry.
	 */
	public static final String FILTER = "LIST_FILTER_DATA";
	public static final String LOCAL_STACK = "LOCAL_STACK";
	public static final String VIEWSTATE = "VIEWSTATE";
	public static final String REQUEST = "REQUEST";
	public static final String NEED_REFRESH = "NEED_REFRESH";
	public static final String LOAD_ON_CREATE = "LOAD_ON_CREATE";
	public static final String AVAILABLE_FILTERS = "AVAILABLE_FILTERS";
	public static final String RECOMMENDATION = "RECOMMENDATION";
	public static final String SEARCH_REQUEST = "SEARCH_REQUEST";
	public static final String MAP_CACHE_ERROR = "MAP_CACHE_ERROR";
	public static final String FULLSCREEN = "FULLSCREEN";
	public static final String IMAGE_LIST = "IMAGE_LIST";
	public static final String CURRENT_IMAGE = "CURRENT_IMAGE";
	public static final String SELFINTENT = "SELFINTENT";
	public static final String RESTAURANT_COUNT = "RESTAURANT_COUNT";
	public static final String SCROLL_POSITION = "SCROLL_POSITION";
	public static final String MEALS_QUERY = "MEALS_QUERY";
	public static final String MEALS_ONLY = "MEALS_ONLY";
	public static final String USER_PHOTOS = "USER_PHOTOS";
	public static final String SEARCH_EXPANDED = "SEARCH_EXPANDED";
	public static final String TOOLBAR_MODE = "TOOLBAR_MODE";
	public static final String CITY_REQUIRED = "CITY_REQUIRED";
	
}
