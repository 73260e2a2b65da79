package restaurant.guru.command;

import com.google.android.gms.maps.model.LatLng;

import restaurant.guru.protocol.BaseResponse;
import restaurant.guru.protocol.CheckNotifyResponse;
import restaurant.guru.protocol.RestaurantGuideProtocol;

import retrofit2.Call;

public class CommandCheckNotify extends ProtocolCallCommand<CheckNotifyResponse> {

    private final LatLng location;

    public CommandCheckNotify(double lat, double lng, ICommand callback) {
        super(callback);
        this.location = new LatLng(lat,lng);
    }

    @Override
    Call<CheckNotifyResponse> createCall(RestaurantGuideProtocol protocol, long appId, String deviceId, String locale) throws Exception {
        // The location goes out as one string formatted by BaseResponse.GeoPoint, next to the
        // appId, deviceId and device id that every call carries.
        return protocol.checkNotify(appId, deviceId, locale, BaseResponse.GeoPoint.toString(location));
    }

    public LatLng getLocation() {
        return location;
    }
}
