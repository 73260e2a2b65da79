/*
 * Reply to sending a review, giving the photos the server stored under the images key.
 */
package restaurant.guru.protocol;

import com.google.gson.annotations.SerializedName;

public class ReviewSendResponse extends DefaultResponse {
    @SerializedName("images") public Photo[] addedPhotos;
}
