/*
 * Searches cities by a text query with one synchronous request, skipping the request while
 * offline. The inherited processError of Command decides whether the result counts. If it passes,
 * any returned items are appended to the list read through getData.
 */
package restaurant.guru.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import restaurant.guru.BuildConfig;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.protocol.ListItem;
import restaurant.guru.protocol.RestaurantGuideProtocol;
import restaurant.guru.protocol.RetrofitHelper;
import restaurant.guru.util.Utils;

import retrofit2.Response;

public class SearchCitiesCommand extends Command {

    private final List<ListItem> data = new ArrayList<>();
    private final String query;

    public SearchCitiesCommand(ICommand commandListener, String searchQuery) {
        super(commandListener);
        // A null query is sent as "".
        query = searchQuery == null ? "" : searchQuery;
    }

    @Override
    protected void doInBackground() {
        ProtocolError error = new ProtocolError();

        Response<ListItem[]> response = null;
        // While offline, no request is made, so response stays null and httpCode stays 0 for
        // processError.
        if (RestaurantGuide.isOnline()) {
            try {
                RestaurantGuideProtocol protocol = RetrofitHelper.service();
                long appId = BuildConfig.protocolVersion;
                String deviceId = RestaurantGuide.getDeviceUuid();
                String locale = RestaurantGuide.getLocale();
                // Any exception is only logged, which leaves response null or its code already
                // recorded.
                response = protocol.searchCity(appId, deviceId, locale, query).execute();
                error.httpCode = response.code();
                error.httpMessage = response.message();
            } catch (Exception ex) {
                Utils.logError(ex);
            }
        }
        if (!processError(response, error)) {
            if (response != null) {
                Collections.addAll(data, response.body());
            }
            // success is signalled even when the reply holds no items, so an empty list is a valid
            // result.
            success();
        }
    }

    /**
     * Returns the command's own list rather than a copy.
     */
    public List<ListItem> getData() {
        return data;
    }
}
