/*
 * Keeps the app's filter reference data (cuisines, restaurant types, sets, price scores, sort
 * types, user preferences, restaurant features) and SVG icons in the database through
 * DatabaseHelper. It also records in preferences the time, locale and build of the last successful
 * fetch of each. doUpdate starts a fetch command when that record is more than a day old, dated in
 * the future, or from another locale or build. The shared listener stores each successful
 * response, then the new record, and retries failures. Static getters read the cache under one
 * lock. The class also tracks when the subscription prompt was last shown.
 */
package restaurant.guru.util;

import android.text.TextUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

import restaurant.guru.ORM.Cuisine;
import restaurant.guru.ORM.DatabaseHelper;
import restaurant.guru.ORM.PriceScore;
import restaurant.guru.ORM.RecentPlace;
import restaurant.guru.ORM.RecentRestaurant;
import restaurant.guru.ORM.RestaurantFeatureType;
import restaurant.guru.ORM.RestaurantType;
import restaurant.guru.ORM.SVGIcon;
import restaurant.guru.ORM.SetType;
import restaurant.guru.ORM.SortType;
import restaurant.guru.ORM.UserPreferencesType;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.activity.BaseActivity;
import restaurant.guru.command.Command;
import restaurant.guru.command.CommandController;
import restaurant.guru.command.CommandGetSVGIcons;
import restaurant.guru.command.CommandUpdateFilters;
import restaurant.guru.command.ICommand;
import restaurant.guru.command.ProtocolError;
import restaurant.guru.protocol.FiltersResponse;
import restaurant.guru.protocol.SVGIconsResponse;
import restaurant.guru.protocol.SubscriptionParams;

public class FiltersData {

	/**
	 * Created lazily by getInstance; the constructor loads saved state and the database cache.
	 */
	private static FiltersData instance;

	/**
	 * Keys for the filters fetch record; time, locale and build together decide staleness in
	 * doUpdate.
	 */
	private static final String LAST_UPDATE_PREF = "CommandUpdateFilters.LAST_UPDATE_PREF";
	private static final String LANGUAGE_PREF = "CommandUpdateFilters.LANGUAGE_PREF";
	private static final String BUILD_PREF = "CommandUpdateFilters.BUILD_PREF";

	/**
	 * Same record kept separately for the icon fetch, so each fetch goes stale on its own.
	 */
	private static final String LAST_SVG_UPDATE_PREF = "CommandGetSVGIcons.LAST_UPDATE_PREF";
	private static final String LANGUAGE_SVG_PREF = "CommandGetSVGIcons.LANGUAGE_PREF";
	private static final String BUILD_SVG_PREF = "CommandGetSVGIcons.BUILD_PREF";

	/**
	 * These keys carry the icon prefix but are written from the filters response.
	 */
	private static final String TRACK_INTERVAL_PREF = "CommandGetSVGIcons.TRACK_INTERVAL_PREF";
	private static final String TRACK_RADIUS_PREF = "CommandGetSVGIcons.TRACK_RADIUS_PREF";

	private static final String SUBSCRIPTION_PARAMS = "SUBSCRIPTION_PARAMS";

	private static final String DB_VERSION = "DB_version";

	private static final String HAS_SHOWN_SUBSCRIPTION = "HAS_SHOWN_SUBSCRIPTION";
	private static final String HAS_SHOWN_SUBSCRIPTION_TIME = "HAS_SHOWN_SUBSCRIPTION_TIME";
	private static final String HAS_SHOWN_APP_PAGES = "HAS_SHOWN_APP_PAGES";

	private static SubscriptionParams subscriptionParams;

	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day between routine re-fetches.
	 */
	private static final long UPDATE_DELAY = 24 * 60 * 60 * 1000;
	/**
	 * Wait of 30 s before retrying a failed fetch.
	 */
	private static final long FAIL_DELAY = 30000;

	/**
	 * Guards singleton creation and is also the monitor waitFiltersInit sleeps on.
	 */
	private static final Object lockObject = new Object();

	/**
	 * Serialises each table's delete-and-save against the cache getters, so a reader never catches
	 * a table half replaced.
	 */
	private static final Object dataLockObject = new Object();

	/**
	 * Stays 0 until a filters fetch has succeeded at least once; waitFiltersInit loops on that.
	 */
	private static long lastUpdateTime;

	private static String language;

	private static long build;

	private static long lastSVGUpdateTime;

	private static String lastSVGUpdateLanguage;

	private static long lastSVGUpdateBuild;

	/**
	 * Held in milliseconds; the response gives seconds.
	 */
	private static int trackVisitInterval;

	private static int trackVisitRadius;

	private static boolean shownSubscription = false;

	private static long shownSubscriptionTime = 0;

	private static int shownApplicationPages = 0;

	/**
	 * A single listener serves both command types; retries pass it again, so their results come
	 * back here too.
	 */
	private ICommand updateListener = new ICommand() {
		@Override
		public boolean onCommandState(Command command, CommandState state) {

			if (state == CommandState.FAILED) {
				// Retries only while an activity is running; otherwise the failure is dropped
				// until the next staleness check.
				if (BaseActivity.isAnyRunning == true) {
					if (command instanceof CommandUpdateFilters == true) {
						new CommandUpdateFilters(updateListener)
								.executeDelayed(FAIL_DELAY);
					}
					if (command instanceof CommandGetSVGIcons == true) {
						new CommandGetSVGIcons(updateListener)
								.executeDelayed(FAIL_DELAY);
					}
				}
			}

			if (state == CommandState.SUCCESS) {
				if (command instanceof CommandUpdateFilters == true) {

					FiltersResponse response = ((CommandUpdateFilters) command)
							.getResponseData();

					// Data is stored before the record is written, so if storing throws the old
					// record stays and the next check fetches again.
					FiltersData.this.storeFilters(response);

					lastUpdateTime = System.currentTimeMillis();

					language = RestaurantGuide.getLocale();

					build = RestaurantGuide
							.getVersionCode();

					// For example, 300 s from the server becomes 300,000 ms.
					trackVisitInterval = response.trackVisitInterval * 1000;

					trackVisitRadius = response.trackVisitRadius;

					PreferenceController.putLong(RestaurantGuide.getContext(),
							LAST_UPDATE_PREF, lastUpdateTime);

					PreferenceController.putString(RestaurantGuide.getContext(),
							LANGUAGE_PREF, language);

					PreferenceController.putLong(RestaurantGuide.getContext(),
							BUILD_PREF, build);

					PreferenceController.putInt(RestaurantGuide.getContext(),
							TRACK_INTERVAL_PREF, trackVisitInterval);

					PreferenceController.putInt(RestaurantGuide.getContext(),
							TRACK_RADIUS_PREF, trackVisitRadius);

				}

				if (command instanceof CommandGetSVGIcons == true) {

					SVGIconsResponse response = ((CommandGetSVGIcons) command)
							.getResponseData();

					FiltersData.this.storeSVGIcons(response);

					lastSVGUpdateTime = System.currentTimeMillis();

					lastSVGUpdateLanguage = RestaurantGuide.getLocale();

					lastSVGUpdateBuild = RestaurantGuide
							.getVersionCode();

					PreferenceController.putLong(RestaurantGuide.getContext(),
							LAST_SVG_UPDATE_PREF, lastSVGUpdateTime);

					PreferenceController.putString(RestaurantGuide.getContext(),
							LANGUAGE_SVG_PREF, lastSVGUpdateLanguage);

					PreferenceController
							.putLong(RestaurantGuide.getContext(),
									BUILD_SVG_PREF, lastSVGUpdateBuild);

				}
			}

			return false;
		}

		@Override
		public boolean onCommandError(Command command, ProtocolError error) {
			return false;
		}

		@Override
		public boolean onCommandProgress(Command command, int progress) {
			return false;
		}
	};

	private static FiltersData getInstance() {
		if (instance == null) {
			synchronized (lockObject) {
				if (instance == null) {
					instance = new FiltersData();
				}
			}
		}
		return instance;
	}

	/**
	 * Polls once a second while the device is online and no filters fetch has succeeded. It
	 * returns at once when offline. Interrupts are swallowed, so the loop goes on.
	 */
	public static void waitFiltersInit() {

		while (RestaurantGuide.isOnline()
				&& FiltersData.lastUpdateTime == 0) {
			synchronized (FiltersData.lockObject) {
				try {
					FiltersData.lockObject.wait(1000);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	private FiltersData() {

		// A DB_VERSION of 0 clears both fetch records, so both read as stale. Writing 1 afterwards
		// keeps this reset to a single run.
		if (PreferenceController.getLong(RestaurantGuide.getContext(),
				DB_VERSION, 0) == 0) {
			PreferenceController.putLong(RestaurantGuide.getContext(),
					LAST_UPDATE_PREF, 0);
			PreferenceController.putString(RestaurantGuide.getContext(),
					LANGUAGE_PREF, "");
			PreferenceController.putLong(RestaurantGuide.getContext(),
					BUILD_PREF, 0);
			PreferenceController.putLong(RestaurantGuide.getContext(),
					LAST_SVG_UPDATE_PREF, 0);
			PreferenceController.putString(RestaurantGuide.getContext(),
					LANGUAGE_SVG_PREF, "");
			PreferenceController.putLong(RestaurantGuide.getContext(),
					BUILD_SVG_PREF, 0);

			PreferenceController.putLong(RestaurantGuide.getContext(),
					DB_VERSION, 1);

		}

		FiltersData.lastUpdateTime = PreferenceController.getLong(
				RestaurantGuide.getContext(), LAST_UPDATE_PREF, 0);

		FiltersData.language = PreferenceController.getString(
				RestaurantGuide.getContext(), LANGUAGE_PREF, "");

		FiltersData.build = PreferenceController.getLong(
				RestaurantGuide.getContext(), BUILD_PREF, 0);

		FiltersData.lastSVGUpdateTime = PreferenceController.getLong(
				RestaurantGuide.getContext(), LAST_SVG_UPDATE_PREF, 0);

		FiltersData.lastSVGUpdateLanguage = PreferenceController.getString(
				RestaurantGuide.getContext(), LANGUAGE_SVG_PREF, "");

		FiltersData.lastSVGUpdateBuild = PreferenceController.getLong(
				RestaurantGuide.getContext(), BUILD_SVG_PREF, 0);

		FiltersData.trackVisitInterval = PreferenceController.getInt(
				RestaurantGuide.getContext(), TRACK_INTERVAL_PREF, 0);

		FiltersData.trackVisitRadius = PreferenceController.getInt(
				RestaurantGuide.getContext(), TRACK_RADIUS_PREF, 0);

		// The default is the field's initial value, false.
		FiltersData.shownSubscription = PreferenceController.getBoolean(
				RestaurantGuide.getContext(), HAS_SHOWN_SUBSCRIPTION,
				shownSubscription);

		FiltersData.shownSubscriptionTime = PreferenceController.getLong(
				RestaurantGuide.getContext(), HAS_SHOWN_SUBSCRIPTION_TIME,
				shownSubscriptionTime);

		FiltersData.shownApplicationPages = PreferenceController.getInt(
				RestaurantGuide.getContext(), HAS_SHOWN_APP_PAGES, 0);

		// restore saved subscription params
		String jsonString = PreferenceController.getString(
				RestaurantGuide.getContext(), SUBSCRIPTION_PARAMS, "");
		FiltersData.subscriptionParams = SubscriptionParams.fromJson(jsonString);

		// Fills the cache that all the static getters read.
		restoreDatabase();

	}

	public static void update() {
	}

	private void doUpdate() {

		// Any running or scheduled command of either type blocks both checks, which prevents
		// duplicate requests.
		boolean isRequested = CommandController.hasRunning(
				CommandUpdateFilters.class, CommandGetSVGIcons.class)
				|| CommandController.hasScheduled(CommandUpdateFilters.class,
						CommandGetSVGIcons.class);

		// filters
		if (!isRequested) {
			// For example, a fetch at time T checked at T+25h is older than UPDATE_DELAY and is
			// redone. A timestamp later than now, which happens if the clock was set back, also
			// counts as stale.
			if (FiltersData.lastUpdateTime > System.currentTimeMillis()
					|| FiltersData.lastUpdateTime < (System
							.currentTimeMillis() - UPDATE_DELAY)
					|| !RestaurantGuide.getLocale().equals(language)
					|| RestaurantGuide.getVersionCode() != build) {
				// Queued with a 1 ms delay rather than run on this thread.
				new CommandUpdateFilters(updateListener).executeDelayed(1);
			}
		}

		// icons
		if (!isRequested) {
			if (FiltersData.lastSVGUpdateTime > System.currentTimeMillis()
					|| FiltersData.lastSVGUpdateTime < (System
							.currentTimeMillis() - UPDATE_DELAY)
					|| !RestaurantGuide.getLocale().equals(
							lastSVGUpdateLanguage)
					|| RestaurantGuide.getVersionCode() != lastSVGUpdateBuild) {
				new CommandGetSVGIcons(updateListener).executeDelayed(1);
			}
		}
	}

	/**
	 * Each category is replaced whole, only when present in the response. A null field keeps the
	 * stored rows, while an empty list clears the table. Each category takes the lock separately,
	 * so readers may see new cuisines next to old types between steps.
	 */
	private void storeFilters(FiltersResponse response) {

		if (response == null) {
			return;
		}

		if (response.cuisines != null) {

			Collection<Cuisine> cuisines;

			synchronized (dataLockObject) {

				DatabaseHelper.deleteAll(Cuisine.class);

				// Collected into a set, so entries the ORM class treats as equal are saved once.
				cuisines = new HashSet<Cuisine>();

				for (FiltersResponse.FilterItem item : response.cuisines) {
					cuisines.add(new Cuisine(item));
				}

				DatabaseHelper.save(cuisines);
			}
		}

		if (response.types != null) {

			Collection<RestaurantType> types;

			synchronized (dataLockObject) {

				DatabaseHelper.deleteAll(RestaurantType.class);

				types = new HashSet<RestaurantType>();

				for (FiltersResponse.FilterItem item : response.types) {
					types.add(new RestaurantType(item));
				}

				DatabaseHelper.save(types);
			}
		}

		if (response.sets != null) {

			Collection<SetType> sets;

			synchronized (dataLockObject) {

				DatabaseHelper.deleteAll(SetType.class);

				sets = new HashSet<SetType>();

				for (FiltersResponse.FilterItem item : response.sets) {
					sets.add(new SetType(item));
				}

				DatabaseHelper.save(sets);
			}
		}

		if (response.priceScore != null) {

			Collection<PriceScore> priceScores;

			synchronized (dataLockObject) {

				DatabaseHelper.deleteAll(PriceScore.class);

				priceScores = new HashSet<PriceScore>();

				// Each key is the score id and its value the name passed to PriceScore.
				for (Integer item : response.priceScore.keySet()) {
					priceScores.add(new PriceScore(item, response.priceScore
							.get(item)));
				}

				DatabaseHelper.save(priceScores);
			}
		}

		if (response.sorting != null) {

			Collection<SortType> sortTypes;

			synchronized (dataLockObject) {

				DatabaseHelper.deleteAll(SortType.class);

				sortTypes = new HashSet<SortType>();

				for (String item : response.sorting.keySet()) {

					Map<String, String> sort = response.sorting.get(item);

					// Entries without a non-empty "name" are dropped; a key whose map has name ""
					// is skipped.
					if (sort != null) {
						String name = sort.get("name");

						if (name != null && !name.isEmpty()) {
							sortTypes.add(new SortType(item, name));
						}
					}
				}

				DatabaseHelper.save(sortTypes);
			}
		}

		if (response.preferences != null) {

			Collection<UserPreferencesType> storedPreferences;

			synchronized (dataLockObject) {

				DatabaseHelper.deleteAll(UserPreferencesType.class);

				storedPreferences = new HashSet<UserPreferencesType>();

				for (FiltersResponse.Preference item : response.preferences) {
					storedPreferences.add(new UserPreferencesType(item));
				}

				DatabaseHelper.save(storedPreferences);
			}
		}

		if (response.features != null) {

			Collection<RestaurantFeatureType> storedFeatures;

			synchronized (dataLockObject) {

				DatabaseHelper.deleteAll(RestaurantFeatureType.class);

				storedFeatures = new HashSet<RestaurantFeatureType>();

				for (FiltersResponse.RestaurantFeature item : response.features) {
					storedFeatures.add(new RestaurantFeatureType(item));
				}

				DatabaseHelper.save(storedFeatures);
			}
		}

		// Wakes one thread, if any, waiting on dataLockObject once every category has been
		// written.
		synchronized (dataLockObject) {
			dataLockObject.notify();
		}
	}

	private void storeSVGIcons(SVGIconsResponse response) {

		if (response == null) {
			return;
		}

		// A null or empty icon map leaves the stored icons untouched, unlike the filter lists,
		// where an empty list clears its table.
		if (response.icons != null && response.icons.size() > 0) {

			Collection<SVGIcon> storedIcons;

			synchronized (dataLockObject) {

				DatabaseHelper.deleteAll(SVGIcon.class);

				storedIcons = new HashSet<SVGIcon>();

				for (String icon : response.icons.keySet()) {

					String svg = response.icons.get(icon);

					// Icons whose SVG text is null or empty are not stored.
					if (!TextUtils.isEmpty(svg)) {
						storedIcons.add(new SVGIcon(icon, svg));
					}
				}

				DatabaseHelper.save(storedIcons);
			}
		}
	}

	private void restoreDatabase() {
		DatabaseHelper.loadAllData();
	}

	/**
	 * The cache getters below all take dataLockObject, so they wait while a table is being
	 * replaced.
	 */
	public static Collection<SortType> getAllSortirs() {
		synchronized (dataLockObject) {
			return DatabaseHelper
					.getAllFromCache(SortType.class);
		}
	}

	public static Collection<RecentPlace> getAllRecentPlaces() {
		synchronized (dataLockObject) {
			return DatabaseHelper
					.getAllFromCache(RecentPlace.class);
		}
	}

	public static Collection<RecentRestaurant> getAllRecentRestaurants() {
		synchronized (dataLockObject) {
			return DatabaseHelper
					.getAllFromCache(RecentRestaurant.class);
		}
	}

	public static PriceScore getPriceScore(int id) {
		synchronized (dataLockObject) {
			return DatabaseHelper
					.getFromCache(PriceScore.class, id);
		}
	}

	public static SortType getSortType(String id) {
		synchronized (dataLockObject) {
			return DatabaseHelper
					.getFromCache(SortType.class, id);
		}
	}

	/**
	 * An unknown key gives "" rather than null, so callers can display the result directly.
	 */
	public static String getCuisineName(Integer key) {
		synchronized (dataLockObject) {
			Cuisine cuisine = DatabaseHelper
					.getFromCache(Cuisine.class, key);

			return cuisine != null ? cuisine.getName() : "";
		}
	}

	public static String getRestaurantTypeName(Integer key) {
		synchronized (dataLockObject) {
			RestaurantType type = DatabaseHelper
					.getFromCache(RestaurantType.class, key);

			return type != null ? type.getName() : "";
		}
	}

	public static String getSetName(Integer key) {
		synchronized (dataLockObject) {
			SetType type = DatabaseHelper.getFromCache(SetType.class,
					key);

			return type != null ? type.getName() : "";
		}
	}

	public static String getPriceScoreName(Integer key) {
		synchronized (dataLockObject) {
			PriceScore priceScore = DatabaseHelper.getFromCache(
					PriceScore.class, key);

			return priceScore != null ? priceScore.getName() : "";
		}
	}

	public static UserPreferencesType getPreference(String id) {
		synchronized (dataLockObject) {
			return DatabaseHelper.getFromCache(UserPreferencesType.class, id);
		}
	}

	public static RestaurantFeatureType getRestaurantFeature(String id) {
		synchronized (dataLockObject) {
			return DatabaseHelper.getFromCache(RestaurantFeatureType.class, id);
		}
	}

	/**
	 * Both are 0 until a filters response has stored them, so tracking stays off before the first
	 * successful fetch.
	 */
	public static boolean hasTrackingParameters() {
		return FiltersData.trackVisitInterval > 0
				&& FiltersData.trackVisitRadius > 0;
	}

	public static int getTrackVisitInterval() {
		return FiltersData.trackVisitInterval;
	}

	public static int getTrackVisitRadius() {
		return FiltersData.trackVisitRadius;
	}

	/**
	 * Returns true when the prompt should be shown. Once shown, it becomes due again only after at
	 * least getShowPagesInterval pages. If a time interval is also set, that much time must have
	 * passed too. Example: intervals of 5 pages and 3,600,000 ms, with 5 pages and 2 h since the
	 * last showing, clear the flag and give true. With null params or a page interval of 0 or
	 * less, the flag never resets here.
	 */
	public static boolean hasToShownSubscription(SubscriptionParams params) {

		if (FiltersData.shownSubscription && params != null
				&& params.getShowPagesInterval() > 0) {

			if (FiltersData.shownApplicationPages >= params
					.getShowPagesInterval()) {

				if (params.getShowTimeInterval() <= 0

						|| (System.currentTimeMillis() - FiltersData.shownSubscriptionTime) > params
								.getShowTimeInterval()) {

					FiltersData.shownSubscription = false;

					PreferenceController.putBoolean(RestaurantGuide
							.getContext(), HAS_SHOWN_SUBSCRIPTION,
							FiltersData.shownSubscription);
				}
			}
		}

		return !FiltersData.shownSubscription;
	}

	/**
	 * Starts a new cycle: marks the prompt shown and resets the page count and time reference used
	 * by hasToShownSubscription, all persisted.
	 */
	public static void subscriptionShown() {

		FiltersData.shownSubscription = true;
		FiltersData.shownSubscriptionTime = System.currentTimeMillis();
		FiltersData.shownApplicationPages = 0;

		PreferenceController.putBoolean(RestaurantGuide.getContext(),
				HAS_SHOWN_SUBSCRIPTION, FiltersData.shownSubscription);

		PreferenceController.putLong(RestaurantGuide.getContext(),
				HAS_SHOWN_SUBSCRIPTION_TIME,
				FiltersData.shownSubscriptionTime);

		PreferenceController.putInt(RestaurantGuide.getContext(),
				HAS_SHOWN_APP_PAGES, FiltersData.shownApplicationPages);
	}

	/**
	 * Each call advances the count toward the page interval and persists it at once.
	 */
	public static void activityPageShown() {

		FiltersData.shownApplicationPages++;

		PreferenceController.putInt(RestaurantGuide.getContext(),
				HAS_SHOWN_APP_PAGES, FiltersData.shownApplicationPages);
	}

	/**
	 * params must not be null, since toJson is called on it.
	 */
	public static void saveSubscriptionParams(SubscriptionParams params) {
		FiltersData.subscriptionParams = params;

		PreferenceController.putString(RestaurantGuide.getContext(),
				SUBSCRIPTION_PARAMS, params.toJson());
	}

	public static SubscriptionParams getSubscriptionParams() {
		return FiltersData.subscriptionParams;
	}

}
