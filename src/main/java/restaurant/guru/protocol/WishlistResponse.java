/*
 * Gson target whose wishlist array is read as long ids.
 */
package restaurant.guru.protocol;

import com.google.gson.annotations.SerializedName;

public class WishlistResponse extends DefaultResponse {
    @SerializedName("wishlist")
    public long[] ids;
}
