/*
 * Requests the filters data for the current app id, device id and locale. Any reply that passes
 * the base processError counts as success, and the data is read through getResponseData.
 */
package restaurant.guru.command;

import restaurant.guru.protocol.FiltersResponse;
import restaurant.guru.protocol.RestaurantGuideProtocol;

import retrofit2.Call;

public class CommandUpdateFilters extends ProtocolCallCommand<FiltersResponse> {

    public CommandUpdateFilters(ICommand commandListener) {
        super(commandListener);
    }

    @Override
    Call<FiltersResponse> createCall(RestaurantGuideProtocol protocol, long appId, String deviceId, String locale) throws Exception {
        return protocol.filters(appId, deviceId, locale);
    }

}
