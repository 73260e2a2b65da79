/*
 * Sends pending wishlist additions and deletions as comma-joined id strings and returns the
 * server's wishlist as a set of ids. setWishlistChanges must be called before execution for
 * changes to be sent. Without it, both values stay null and the request only fetches the list.
 */
package restaurant.guru.command;

import java.util.Collection;
import java.util.HashSet;

import restaurant.guru.protocol.RestaurantGuideProtocol;
import restaurant.guru.protocol.WishlistResponse;
import restaurant.guru.util.Utils;

import retrofit2.Call;

public class CommandSyncWishlist extends ProtocolCallCommand<WishlistResponse> {

    String added;
    String deleted;

    public CommandSyncWishlist(ICommand commandListener) {
        super(commandListener);
    }

    public void setWishlistChanges(Collection<Long> added, Collection<Long> deleted) {
        // A null or empty collection becomes null rather than an empty string. Otherwise the ids
        // are joined with "," as the separator.
        this.added =  (added == null || added.isEmpty()) ? null : Utils.join(",", added);
        this.deleted =  (deleted == null || deleted.isEmpty()) ? null : Utils.join(",", deleted);
    }

    @Override
    Call<WishlistResponse> createCall(RestaurantGuideProtocol protocol, long appId, String deviceId, String locale) throws Exception {
        // Cancels any delayed command of this same class at send time, so an older queued sync
        // does not run after this one.
        CommandController.cancelDelayedCommand(CommandSyncWishlist.class);

        return protocol.wishlist(appId, deviceId, locale, added, deleted, null);
    }

    @SuppressWarnings("ConstantConditions")
    public HashSet<Long> getWishlist() {
        HashSet<Long> idsSet = new HashSet<>();
        // Returns an empty set, never null, when there is no reply or no ids.
        if (getResponseData() != null && getResponseData().ids != null) {
            for (long id: getResponseData().ids) {
                idsSet.add(id);
            }
        }
        return idsSet;
    }
}
