/*
 * Keeps the chosen and device locations, the restaurant filter and the ratings flag in one
 * process-wide instance backed by the private "city_data" SharedPreferences file. The constructor
 * reads the saved locations and the ratings flag back, and the static setters reach the instance
 * through get(context), change the field and write it back. Locations are stored as Gson JSON of
 * LocData. The default and nearby getters choose between the selected location, the device
 * location and the current city from Expansions, and return copies. Setting a selection raises
 * updateLists, which callers read with needUpdateLists and clear with setUpdateLists.
 */
package restaurant.guru.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import restaurant.guru.Enums;
import restaurant.guru.expansions.Expansions;
import restaurant.guru.fragment.RestaurantFilterData;
import restaurant.guru.protocol.LocData;
import restaurant.guru.protocol.Place;
import restaurant.guru.protocol.UserProfile;

public class StoredData {


    private static final String PREF_NAME = "city_data";
    private static final String SELECTED_LOCATION = "selected_location";
    private static final String USER_LOCATION = "user_location";
    private static final String RATINGS_VISIBLE = "list_ratings_visible";
    /**
     * Key prefix: setTutorialShown appends the TutorialType constant name, so each type gets its
     * own boolean key.
     */
    private static final String TUTORIAL_SHOWN = "tutorial_shown_";

    /**
     * Built on the first get(context) and then reused; the Context is only read during
     * construction and is not kept in a field.
     */
    private static StoredData instance;

    private LocData selectedLocation;
    private boolean showRatings;

    public boolean needUpdateLists() {
        return updateLists;
    }

    public static void setUpdateLists(Context context, boolean updateLists) {
        get(context).updateLists = updateLists;
    }

    /**
     * Starts false, is set true by every setSelectedLocation call, and is cleared only through
     * setUpdateLists.
     */
    private boolean updateLists;
    private LocData userLocation;
    private RestaurantFilterData filterData;

    /**
     * The first call does the preference reads in the constructor; later calls ignore the context
     * they are given.
     */
    public static StoredData get(Context context) {
        if (instance == null) {
            instance = new StoredData(context);
        }
        return instance;
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getPreferencesEditor(Context context) {
        SharedPreferences pref = getPreferences(context);
        return pref.edit();
    }

    /**
     * A missing key or the empty string written for a null location gives a new Service-sourced
     * LocData, so userLocation has an object for setUserLocation to fill in.
     */
    private void restoreUserLocation(Context context) {
        SharedPreferences pref = getPreferences(context);
        String data = pref.getString(USER_LOCATION, null);
        if (!TextUtils.isEmpty(data)) {
            userLocation = new Gson().fromJson(data, LocData.class);
        } else {
            userLocation = new LocData(LocData.Source.Service);
        }
    }

    private void restoreSelectedLocation(Context context) {
        SharedPreferences pref = getPreferences(context);
        String data = pref.getString(SELECTED_LOCATION, null);
        // Gson returns null for a missing or empty string, so a cleared or never-saved selection
        // leaves selectedLocation null.
        selectedLocation = new Gson().fromJson(data, LocData.class);
    }

    private void restoreFilterData() {
        if (filterData == null) {
            filterData = new RestaurantFilterData();
        }
    }

    /**
     * A null value is written as "", which both restore methods treat as no saved location.
     */
    private void saveLocationObject(Context context, String key, LocData value) {
        String data = "";
        if (value != null) {
            data = new Gson().toJson(value);
        }
        // apply() writes in the background, while the tutorial and ratings setters use the
        // blocking commit().
        getPreferencesEditor(context).putString(key, data).apply();
    }

    private StoredData(Context context) {
        restoreUserLocation(context);
        restoreSelectedLocation(context);
        restoreFilterData();
        // Ratings are shown by default until setRatingsVisible stores false.
        showRatings = getPreferences(context).getBoolean(RATINGS_VISIBLE, true);
    }

    public static void update(Context context) {
    }

    public static void addUserEmail(Context context, String email) {

    }

    public static void setCurrentPlaces(Context context, Place oldPlace, Place newPlace) {

    }

    public UserProfile getUserProfile() {
        return null;
    }

    public static void setUserProfile(Context context, UserProfile profile) {

    }

    public static void setUpdateProfile(Context context, boolean update) {

    }

    public Map getUserPreferences() {
        return new HashMap();
    }

    public boolean isUserPreferencesModified(Map prefs) {
        return false;
    }

    public static void setUserPreferences(Context context, Map _prefs, boolean update) {

    }

    public static void setUserPreferences(Context context, Map _prefs) {

    }

    public List<String> getUserEmails() {
        return new ArrayList<>();
    }

    public LatLng getCurrentLocation() {
        // Can be null until setUserLocation has stored a device fix.
        return userLocation.getCoordinates();
    }

    /**
     * The source is Map when coordinates are passed and Server otherwise; a landmark place then
     * replaces the coordinates with its geo point but keeps that source. For example, a landmark
     * place with null coordinates gives a Server-sourced LocData at the landmark's lat and lng.
     * With both arguments null the selection is cleared and saved as "". Lists are flagged for
     * refresh in every case.
     */
    public static void setSelectedLocation(Context context, LatLng selectedLatLng, Place place) {
        StoredData stored = get(context);
        LocData.Source source = selectedLatLng != null ? LocData.Source.Map : LocData.Source.Server;
        if (place != null && place.isLandmark()) {
            selectedLatLng = new LatLng(place.geo.lat, place.geo.lng);
        }
        stored.selectedLocation = (place != null) || (selectedLatLng != null) ? new LocData(source, selectedLatLng, place) : null;
        stored.saveLocationObject(context, SELECTED_LOCATION, stored.selectedLocation);
        stored.updateLists = true;
    }

    public static void setSelectedLocation(Context context, Place place) {
        setSelectedLocation(context, null, place);
    }

    /**
     * A null fix is ignored; otherwise the existing object is updated in place, so its source and
     * any place data stay, and the result is saved.
     */
    public static void setUserLocation(Context context, Location location) {
        StoredData stored = get(context);
        if (location != null) {
            stored.userLocation.setCoordinates(new LatLng(location.getLatitude(), location.getLongitude()));
            stored.userLocation.setProvider(location.getProvider());
            stored.saveLocationObject(context, USER_LOCATION, stored.userLocation);
        }
    }

    public Place getUserPlace(Place.Type type) {
        // Returns a new Place built from the stored one, or null when the user location has no
        // place of that type.
        return userLocation.hasLocationType(type) ? new Place(userLocation.getPlace(type)) : null;
    }

    /**
     * With no selection and a known device position, the device location is returned if it lies
     * inside the current city's viewport, else a city-only LocData without coordinates. In that
     * branch a null city gives null, because the later branches are skipped. A selection with
     * coordinates is copied, and anything else falls back to the city, or null without one.
     */
    public LocData getDefaultLocation() {
        if (selectedLocation == null && (userLocation != null && userLocation.getCoordinates() != null)) {
            Place city = Expansions.getCurrentCity();
            if (city != null) {
                if (city.viewport.contains(userLocation.getCoordinates().latitude, userLocation.getCoordinates().longitude)) {
                    return LocData.copy(userLocation);
                } else {
                    return new LocData(LocData.Source.Server, null, city);
                }
            }
        } else if (selectedLocation != null && selectedLocation.getCoordinates() != null) {
            return LocData.copy(selectedLocation);
        } else {
            Place city = Expansions.getCurrentCity();
            if (city != null) {
                return new LocData(LocData.Source.Server, null, city);
            }
        }
        return null;
    }

    public LocData getUserLocation() {
        return LocData.copy(userLocation);
    }

    /**
     * Unlike getDefaultLocation, a selection wins first only when it was picked on the map or is a
     * landmark. A city picked from the server is passed over whenever the device position is
     * known, and then the viewport check decides as in getDefaultLocation.
     */
    public LocData getNearbyLocation() {
        if (selectedLocation != null && (selectedLocation.getSource() == LocData.Source.Map || selectedLocation.hasLocationType(Place.Type.LANDMARK))) {
            return LocData.copy(selectedLocation);
        } else if ((userLocation != null && userLocation.getCoordinates() != null)) {
            Place city = Expansions.getCurrentCity();
            if (city != null) {
                if (city.viewport.contains(userLocation.getCoordinates().latitude, userLocation.getCoordinates().longitude)) {
                    return LocData.copy(userLocation);
                } else {
                    return new LocData(LocData.Source.Server, null, city);
                }
            }
        } else if (selectedLocation != null && selectedLocation.getCoordinates() != null) {
            return LocData.copy(selectedLocation);
        } else {
            Place city = Expansions.getCurrentCity();
            if (city != null) {
                return new LocData(LocData.Source.Server, null, city);
            }
        }
        return null;
    }

    /**
     * False when either the device position or the current city is unknown.
     */
    public boolean isUserLocationInTheCity() {
        if (userLocation != null && userLocation.getCoordinates() != null) {
            Place city = Expansions.getCurrentCity();
            if (city != null) {
                return city.viewport.contains(userLocation.getCoordinates().latitude, userLocation.getCoordinates().longitude);
            }
        }
        return false;
    }

    /**
     * Any Service-sourced location counts as the user's; otherwise both must carry a city with the
     * same id.
     */
    public boolean isUserLocation(LocData location) {
        return location != null && ((location.from(LocData.Source.Service)) || (
                userLocation.hasLocationType(Place.Type.CITY) && location.hasLocationType(Place.Type.CITY) && userLocation.getCity().id == location.getCity().id));
    }

    public RestaurantFilterData getFilterData() {
        // Returns the shared object itself, so clearFilterData and appendFilterData changes are
        // seen by anyone holding it; it is never saved to preferences.
        return filterData;
    }

    public static void clearFilterData(Context context) {
        StoredData stored = get(context);
        stored.filterData.clear();
    }

    public static void appendFilterData(Context context, RestaurantFilterData filterData) {
        StoredData stored = get(context);
        stored.filterData.append(filterData);
    }

    public static boolean isTutorialRequired(Context context, Enums.TutorialType tutoriaType) {
        return false;
    }

    public static void setTutorialShown(Context context, Enums.TutorialType tutoriaType, boolean shown) {
        StoredData stored = get(context);
        // The key is the prefix plus the enum name, and commit() blocks until the value is
        // written.
        stored.getPreferencesEditor(context).putBoolean(TUTORIAL_SHOWN + tutoriaType.name(), shown).commit();
    }

    public boolean isRatingsVisible() {
        return showRatings;
    }

    /**
     * The field is updated first, so isRatingsVisible reflects the change even before the write
     * finishes.
     */
    public static void setRatingsVisible(Context context, boolean visible) {
        StoredData stored = get(context);
        stored.showRatings = visible;
        stored.getPreferencesEditor(context).putBoolean(RATINGS_VISIBLE, visible).commit();
    }
}
