/*
 * Finds the city for a coordinate by calling the recommendations endpoint with only the geo point
 * and screen size set. The city fields of the response are then turned into a Place of type city.
 */
package restaurant.guru.command;

import com.google.android.gms.maps.model.LatLng;

import restaurant.guru.RestaurantGuide;
import restaurant.guru.protocol.BaseResponse;
import restaurant.guru.protocol.Place;
import restaurant.guru.protocol.RecommendationsResponse;
import restaurant.guru.protocol.RestaurantGuideProtocol;

import retrofit2.Call;

public class CommandGetCity extends ProtocolCallCommand<RecommendationsResponse> {

    private BaseResponse.GeoPoint geo;
    private Place city;
    public CommandGetCity(double lat, double lng, ICommand callback) {
        super(callback);
        geo = new BaseResponse.GeoPoint(lat, lng);
    }

    @Override
    Call<RecommendationsResponse> createCall(RestaurantGuideProtocol protocol, long appId, String deviceId, String locale) throws Exception {
        // Count and page are 0, city, mall and meals filters are null and the query is empty, so
        // the geo point is the only search input this call sends.
        return protocol.recommendations(appId, deviceId, locale, 0, 0, geo.toString(), null, null,
                0, "", RestaurantGuide.screenWidth(), RestaurantGuide.screenHeight());
    }

    @Override
    boolean processResponse(RecommendationsResponse response, ProtocolError error) {
        if (response == null || response.cityId == null || response.cityId == 0)
            city = null;
        // A city is built only for a positive cityId. A null response, a missing id or an id of
        // zero or less leaves city null.
        city = response != null && response.cityId != null && response.cityId > 0? new Place(response.cityId, response.city, response.address, response.image,"city", response.geo, response.viewport):null;
        return true;
    }

    /**
     * Builds a new LatLng from the stored point on each call, so it returns the constructor's
     * coordinates even before any response.
     */
    public LatLng getLocation(){return new LatLng(geo.lat, geo.lng);}
    /**
     * Null until a response with a positive cityId is processed.
     */
    public Place getCity(){return city;}
}
