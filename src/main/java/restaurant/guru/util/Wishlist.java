/*
 * Keeps the user's wishlist of restaurant ids as three sets: the last list the server confirmed,
 * ids added locally since, and ids removed locally since. The visible list is confirmed plus added
 * minus removed, so edits show at once while a CommandSyncWishlist sends the pending changes. Each
 * edit stores all three sets as JSON and starts a sync. When the sync finishes, the server's list
 * replaces the confirmed set, the pending sets are trimmed, and a WishlistEvent is posted.
 */
package restaurant.guru.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;

import restaurant.guru.R;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.command.Command;
import restaurant.guru.command.CommandController;
import restaurant.guru.command.CommandSyncWishlist;
import restaurant.guru.command.ICommand;
import restaurant.guru.command.ProtocolError;

public final class Wishlist {
    private static Wishlist instance;
    private static final Object lockObject = new Object();

    private static String WISHLIST_CURRENT = "wishlist_current";
    private static String WISHLIST_ADDED = "wishlist_added";
    private static String WISHLIST_DELETED = "wishlist_deleted";

    /**
     * Last list returned by the server; saveChanges replaces it whole rather than editing it.
     */
    private static HashSet<Long> currentSet = new HashSet<>();
    /**
     * Pending additions not yet confirmed; deletedSet holds pending removals. A sync sends both,
     * and saveChanges trims them against the server's reply.
     */
    private static HashSet<Long> addedSet = new HashSet<>();
    private static HashSet<Long> deletedSet = new HashSet<>();

    /**
     * One toast reused by showToast, so a new message replaces the shown text instead of queuing
     * another toast.
     */
    private Toast toast;

    private boolean synchronizing = false;

    private static Wishlist getInstance()
    {
        if (instance == null)
        {
            synchronized (lockObject)
            {
                if (instance == null)
                {
                    instance = new Wishlist();

                    String currentJson = PreferenceController.getString(RestaurantGuide.getContext(), WISHLIST_CURRENT, null);
                    String addedJson = PreferenceController.getString(RestaurantGuide.getContext(), WISHLIST_ADDED, null);
                    String deletedJson = PreferenceController.getString(RestaurantGuide.getContext(), WISHLIST_DELETED, null);

                    Gson gson = new Gson();
                    TypeToken<HashSet<Long>> typeToken = new TypeToken<HashSet<Long>>() {};

                    if (!TextUtils.isEmpty(currentJson)) {
                        HashSet<Long> set = gson.fromJson(currentJson, typeToken.getType());
                        currentSet.addAll(set);
                    }

                    if (!TextUtils.isEmpty(addedJson)) {
                        HashSet<Long> set = gson.fromJson(addedJson, typeToken.getType());
                        addedSet.addAll(set);
                    }
                    if (!TextUtils.isEmpty(deletedJson)) {
                        HashSet<Long> set = gson.fromJson(deletedJson, typeToken.getType());
                        deletedSet.addAll(set);
                    }

                    // Pending edits left from an earlier run are sent right away, without the 2000
                    // ms delay.
                    if (!addedSet.isEmpty() || !deletedSet.isEmpty()) {
                        instance.synchronize(false);
                    }
                }
            }
        }

        return instance;
    }

    /**
     * Sets the flag read by isSynchronizing and merges the server's reply once the command
     * finishes.
     */
    private final ICommand syncListener = new ICommand() {
        @Override
        public boolean onCommandProgress(Command command, int progress) {
            return false;
        }

        @Override
        public boolean onCommandError(Command command, ProtocolError error) {
            return false;
        }

        @Override
        public boolean onCommandState(Command command, CommandState state) {
            switch (state)
            {
                case STARTED:
                    synchronizing = true;
                    break;
                case FINISHED:
                    synchronizing = false;
                    saveChanges((CommandSyncWishlist)command);
                    break;
            }
            return false;
        }
    };

    /**
     * Without forceUpdate this acts only on first use, when no instance exists yet. With it, the
     * flag also serves as the delay switch, so the forced sync is sent 2000 ms later.
     */
    public static void update(boolean forceUpdate)
    {
        if (instance == null || forceUpdate)
        {
            getInstance().synchronize(forceUpdate);
        }
    }

    /**
     * Adding an id the server already has only cancels a pending removal; any other id becomes a
     * pending addition. Example: with confirmed {1,2}, remove(2) then add(2) leaves deletedSet
     * empty and addedSet unchanged.
     */
    public static void add(long restaurantId)
    {
        if (!currentSet.contains(restaurantId))
        {
            addedSet.add(restaurantId);
        }
        else
        {
            deletedSet.remove(restaurantId);
        }

        getInstance().synchronize(true);
    }

    /**
     * Mirror of add: a confirmed id becomes a pending removal, while an id that was only pending
     * addition is dropped from addedSet. Example: with confirmed {1}, add(5) then remove(5) leaves
     * both pending sets empty.
     */
    public static void remove(long restaurantId)
    {
        if (currentSet.contains(restaurantId))
        {
            deletedSet.add(restaurantId);
        }
        else
        {
            addedSet.remove(restaurantId);
        }

        getInstance().synchronize(true);
    }

    /**
     * Marks every confirmed and pending-added id as deleted, so getCurrentWishlist becomes empty;
     * addedSet is trimmed later by saveChanges.
     */
    public static void clear() {
        deletedSet.addAll(currentSet);
        deletedSet.addAll(addedSet);
        getInstance().synchronize(true);
    }

    /**
     * Builds a new set on each call, so callers may change it freely. Example: confirmed {1,2},
     * added {3}, deleted {2} gives {1,3}.
     */
    public static HashSet<Long> getCurrentWishlist()
    {
        HashSet<Long> set = new HashSet<>();

        set.addAll(currentSet);
        set.addAll(addedSet);
        set.removeAll(deletedSet);

        return set;
    }

    public static int getSize()
    {
        return getCurrentWishlist().size();
    }

    public static boolean isEmpty() {
        return getCurrentWishlist().isEmpty();
    }

    public static boolean IsInWishlist(long restaurantId)
    {
        return (currentSet.contains(restaurantId) || addedSet.contains(restaurantId)) && !deletedSet.contains(restaurantId);
    }

    public static boolean isSynchronizing()
    {
        return getInstance().synchronizing;
    }

    public static void showToast(Context context, String restaurant, boolean selected)
    {
        if (context == null) {
            return;
        }

        String toastMessage;

        if (selected) {
            toastMessage = Utils.getString(R.string.added_to_wishlist, restaurant);
        } else {
            toastMessage = Utils.getString(R.string.removed_from_wishlist, restaurant);
        }

        Toast toast = getInstance().toast;

        if (toast != null) {
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setText(toastMessage);
        } else {
            toast = Toast.makeText(context.getApplicationContext(), toastMessage, Toast.LENGTH_LONG);
        }

        getInstance().toast = toast;
        toast.show();
    }

    /**
     * Example: confirmed {1,2}, added {3}, deleted {2}, and the server replies {1,3}. addedSet
     * loses 3, and deletedSet keeps only ids the server still lists, so both end empty and the
     * list is {1,3}. Edits the reply does not reflect stay pending.
     */
    private void saveChanges(CommandSyncWishlist command)
    {
        // Only an answered sync changes the lists; a failed or cancelled one keeps them.
        if (command != null && command.getResponseData() != null)
        {
            currentSet = command.getWishlist();
            addedSet.removeAll(currentSet);
            deletedSet.retainAll(currentSet);

            Gson gson = new Gson();
            PreferenceController.putString(RestaurantGuide.getContext(), WISHLIST_CURRENT, gson.toJson(currentSet));
            PreferenceController.putString(RestaurantGuide.getContext(), WISHLIST_ADDED, gson.toJson(addedSet));
            PreferenceController.putString(RestaurantGuide.getContext(), WISHLIST_DELETED, gson.toJson(deletedSet));
        }

        // Posted even when nothing was merged, as in the offline case, so listeners refresh after
        // every sync attempt.
        EventBus.getDefault().post(new WishlistEvent());
    }

    private void synchronize(boolean delayed)
    {
        Gson gson = new Gson();

        // Stored before any network work, so pending edits survive a restart and getInstance sends
        // them again.
        PreferenceController.putString(RestaurantGuide.getContext(), WISHLIST_CURRENT, gson.toJson(currentSet));
        PreferenceController.putString(RestaurantGuide.getContext(), WISHLIST_ADDED, gson.toJson(addedSet));
        PreferenceController.putString(RestaurantGuide.getContext(), WISHLIST_DELETED, gson.toJson(deletedSet));

        // Offline, no command is sent; saveChanges(null) only posts the event, so screens redraw
        // from local state.
        if (OfflineMode.isInOfflineMode())
        {
            saveChanges(null);
            return;
        }

        // A still-waiting delayed sync is dropped first; the new command carries the full added
        // and deleted sets, so a burst of edits ends in one request.
        CommandController.cancelDelayedCommand(CommandSyncWishlist.class);

        CommandSyncWishlist command = new CommandSyncWishlist(syncListener);
        command.setWishlistChanges(addedSet, deletedSet);

        if (delayed)
        {
            command.executeDelayed(2000L);
        }
        else
        {
            command.execute();
        }
    }

    public static class WishlistEvent
    {

    }
}
