/*
 * Gson model of a user profile: email, name, city, id and photo URL, plus containers for the
 * user's reviews and photos.
 */
package restaurant.guru.protocol;

import com.google.gson.annotations.SerializedName;

public class UserDataResponse {
    public String email;
    public String name;
    public Place city;
    public long id;
    @SerializedName("photo_url") public String photoUrl;
    public UserItemsResponse reviewsData;
    public UserItemsResponse photosData;
}
