/*
 * Gson target for the user_preferences object, mapping each preference key to an integer.
 */
package restaurant.guru.protocol;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class UserPreferencesResponse extends DefaultResponse {
    @SerializedName("user_preferences")
    public Map<String, Integer> preferences;
}
