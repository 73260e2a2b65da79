/*
 * Defines the common JSON envelope that responses extend: a success code, an error list and the
 * session state, plus small responses that each add one field to it.
 */
package restaurant.guru.protocol;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DefaultResponse implements Serializable {
    public int success;
    public String[] errors;
    public Session session;

    public class Session implements Serializable {
        @SerializedName("is_logged_in")
        public boolean isLoggedIn;

        /**
         * Boxed Long, so a missing user_id stays null rather than 0.
         */
        @SerializedName("user_id")
        public Long userId;
    }

    public class UserLoginResponse extends DefaultResponse {
        @SerializedName("user_id")
        public long userId;
    }

    public class AvatarUploadResponse extends DefaultResponse {
        @SerializedName("photo_url")
        public String photo;
    }

    public class FirebaseTokenResponse extends DefaultResponse {
        @SerializedName("status")
        public int status;
    }

    public class SubscriptionsUpdateResponse extends DefaultResponse {
       public String[] statuses;
    }

}
