/*
 * Asks the server to locate the device from its network address. When the response carries data,
 * the returned latitude and longitude become an android Location with provider name GEOIP.
 */
package restaurant.guru.command;

import android.location.Location;

import restaurant.guru.protocol.GeodetectResponse;
import restaurant.guru.protocol.RestaurantGuideProtocol;

import retrofit2.Call;

public class CommandGeoIP extends ProtocolCallCommand<GeodetectResponse> {

    private Location location = null;

    public CommandGeoIP(ICommand callback) {
        super(callback);
    }

    @Override
    Call<GeodetectResponse> createCall(RestaurantGuideProtocol protocol, long appId, String deviceId, String locale) throws Exception {
        return protocol.geodetect(appId, deviceId, locale);
    }

    @Override
    boolean processResponse(GeodetectResponse response, ProtocolError error) {
        if (response.hasData()) {
            location = new Location("GEOIP");
            location.setLatitude(response.latitude);
            location.setLongitude(response.longitude);
        }
        // Success is reported only when the response had data. Otherwise location stays null.
        return response.hasData();
    }

    public Location getLocation() {
        return location;
    }
}
