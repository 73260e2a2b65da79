/*
 * Gson model of a reply whose restaurants key holds restaurant ids as longs.
 */
package restaurant.guru.protocol;

import com.google.gson.annotations.SerializedName;

public class TracklistResponse extends DefaultResponse {
    @SerializedName("restaurants") public long[] ids;
}
