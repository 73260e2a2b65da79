/*
 * Sends the tracklist request with an optional added id and visit time, and turns the id array in
 * the reply into a set. Building the call also asks CommandController to cancel a delayed
 * CommandSyncWishlist. Callers read the request values back through the getters.
 */
package restaurant.guru.command;

import java.util.HashSet;

import restaurant.guru.protocol.RestaurantGuideProtocol;
import restaurant.guru.protocol.TracklistResponse;

import retrofit2.Call;

public class CommandSyncTracklist extends ProtocolCallCommand<TracklistResponse> {

    Long added;
    Long visitTime;

    public CommandSyncTracklist(ICommand listener, Long added, Long visitTime) {
        super(listener);
        this.added = added;
        this.visitTime = visitTime;
    }

    @Override
    Call<TracklistResponse> createCall(RestaurantGuideProtocol protocol, long appId, String deviceId, String locale) throws Exception {
        // Runs each time the call is built, just before the request is sent, so a delayed wishlist
        // sync queued earlier is cancelled at that point.
        CommandController.cancelDelayedCommand(CommandSyncWishlist.class);

        return protocol.tracklist(appId, deviceId, locale, this.added, this.visitTime, null, null);
    }

    @SuppressWarnings("ConstantConditions")
    public HashSet<Long> getTracklist() {
        HashSet<Long> idsSet = new HashSet<>();
        // A missing reply or missing id array gives an empty set, so callers never receive null.
        if (getResponseData() != null && getResponseData().ids != null) {
            for (long id: getResponseData().ids) {
                idsSet.add(id);
            }
        }
        return idsSet;
    }

    public Long getAddedId() {
        return added;
    }

    public Long getVisitTime() {
        return visitTime;
    }
}
