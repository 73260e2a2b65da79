/*
 * Sends a coordinate pair to the server's geocode call and, once a response is processed, keeps a
 * Location built from those same coordinates.
 */
package restaurant.guru.command;

import android.location.Location;

import restaurant.guru.protocol.BaseResponse;
import restaurant.guru.protocol.GeocodeResponse;
import restaurant.guru.protocol.RestaurantGuideProtocol;

import retrofit2.Call;

public class CommandGeocode extends ProtocolCallCommand<GeocodeResponse> {

    private double lat, lng;
    private Location parsedLocation;

    public CommandGeocode(ICommand callback, double lat, double lng) {
        super(callback);
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    Call<GeocodeResponse> createCall(RestaurantGuideProtocol protocol, long appId, String deviceId, String locale) throws Exception {
        return protocol.geocode(appId, deviceId, locale, BaseResponse.GeoPoint.toString(lat, lng));
    }

    @Override
    boolean processResponse(GeocodeResponse response, ProtocolError error) {
        // The Location comes from the requested lat and lng, not from the response, and success is
        // always reported. getParsedLocation is therefore non-null after any processed response
        // and null before one.
        parsedLocation = new Location("map");
        parsedLocation.setLatitude(lat);
        parsedLocation.setLongitude(lng);

        return true;
    }

    public Location getParsedLocation() {
        return parsedLocation;
    }
}
