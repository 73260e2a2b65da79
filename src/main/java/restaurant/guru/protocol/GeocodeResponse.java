/*
 * Carries the short and the full formatted address from a geocoding reply.
 */
package restaurant.guru.protocol;

import com.google.gson.annotations.SerializedName;

public class GeocodeResponse extends DefaultResponse {
    @SerializedName("formatted_address")
    public String address;
    @SerializedName("formatted_address_full")
    public String addressFull;
}
