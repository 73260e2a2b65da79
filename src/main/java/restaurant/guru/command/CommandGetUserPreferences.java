/*
 * Sends the user's preferences to the server, or requests them when no map is given, then stores
 * the returned preferences. With a map, each key and its integer value is copied into a
 * JSONObject. Without one, the call carries null. processResponse saves the result through
 * StoredData and then posts a ProfileModifiedEvent on the default EventBus.
 */
package restaurant.guru.command;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import restaurant.guru.RestaurantGuide;
import restaurant.guru.protocol.RestaurantGuideProtocol;
import restaurant.guru.protocol.UserPreferencesResponse;
import restaurant.guru.protocol.UserProfile;
import restaurant.guru.util.StoredData;

import retrofit2.Call;

public class CommandGetUserPreferences extends ProtocolCallCommand<UserPreferencesResponse> {

    private final Map<String, Integer> preferences;

	public CommandGetUserPreferences(ICommand listener) {
		super(listener);
        // A null map makes createCall send null instead of a JSON object.
        preferences = null;
	}

    public CommandGetUserPreferences(ICommand listener, Map<String, Integer> preferences) {
        super(listener);
        this.preferences = preferences;
    }

	@Override
	Call<UserPreferencesResponse> createCall(RestaurantGuideProtocol protocol, long appId, String deviceId, String locale) throws Exception {
        JSONObject preferencesJSON = null;
        if (preferences != null) {
            preferencesJSON = new JSONObject();
            // Each value is looked up again by its key while iterating over the key set.
            for (String key: preferences.keySet()) {
                preferencesJSON.put(key, preferences.get(key));
            }
        }

        return protocol.preferences(appId, deviceId, locale, preferencesJSON);
	}

	@Override
	boolean processResponse(UserPreferencesResponse data, ProtocolError error) {
		// Saved before the event is posted, so subscribers reading StoredData see the new values.
		StoredData.setUserPreferences(RestaurantGuide.getContext(), data.preferences);
		EventBus.getDefault().post(new UserProfile.ProfileModifiedEvent(false, true));

		return true;
	}
}
