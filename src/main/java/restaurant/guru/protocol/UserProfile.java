/*
 * Holds the user's account data as parsed by Gson and passes it between components as a Parcel.
 * writeToParcel and the Parcel constructor share one fixed field order. getRegisterDate turns the
 * date_first text into a Date. The nested ProfileModifiedEvent carries two flags saying whether
 * the profile, the preferences or both changed.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UserProfile implements Parcelable {
    public final long id;
    @SerializedName("social_id")
    public final String socialId;
    @SerializedName("auth_provider")
    public final String authProvider;
    public String name;
    public String email;
    @SerializedName("date_first")
    public final String registerDate;
    @SerializedName("photo_url")
    public String imageUrl;
    @SerializedName("city_id")
    public int cityId;
    @SerializedName("city_name")
    public String cityName;
    @SerializedName("user_preferences")
    public Map<String, Integer> preferences;

    /**
     * Reads must mirror writeToParcel field for field, because the parcel holds no names.
     * preferences is rebuilt as a new HashMap, which readMap then fills.
     */
    protected UserProfile(Parcel in) {
        id = in.readLong();
        socialId = in.readString();
        authProvider = in.readString();
        name = in.readString();
        email = in.readString();
        registerDate = in.readString();
        imageUrl = in.readString();
        cityId = in.readInt();
        cityName = in.readString();
        preferences = new HashMap<>();
        in.readMap(preferences, getClass().getClassLoader());
    }

    public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
        @Override
        public UserProfile createFromParcel(Parcel in) {
            return new UserProfile(in);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(socialId);
        dest.writeString(authProvider);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(registerDate);
        dest.writeString(imageUrl);
        dest.writeInt(cityId);
        dest.writeString(cityName);
        dest.writeMap(preferences);
    }

    /**
     * Parses text of the form yyyy-MM-dd HH:mm:ss with a new formatter on each call, using the
     * default locale and time zone. A ParseException is swallowed, so text that does not match the
     * pattern yields null.
     */
    public Date getRegisterDate() {
        Date result = null;
        try {
            result = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(registerDate);
        } catch (ParseException e) {
        }
        return result;
    }

    /**
     * Holds two independent flags, so a listener can refresh only the part that changed. Both
     * flags may be true.
     */
    public static class ProfileModifiedEvent {
        public final boolean profileChanged;
        public final boolean preferencesChanged;

        public ProfileModifiedEvent(boolean profileChanged, boolean preferencesChanged) {
            this.profileChanged = profileChanged;
            this.preferencesChanged = preferencesChanged;
        }
    }
}
