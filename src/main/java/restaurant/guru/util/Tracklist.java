/*
 * Sends locally added ids with their visit times to the server, one CommandSyncTracklist at a
 * time, and keeps the id set returned by the last reply. add records an id with its time in
 * seconds and starts a delayed sync. Each successful reply replaces currentSet, drops the sent id
 * and starts the next one, so the listener drives the chain until nothing is pending. All state is
 * static; the lazily created instance only owns that listener.
 */
package restaurant.guru.util;

import androidx.collection.LongSparseArray;

import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;

import restaurant.guru.command.Command;
import restaurant.guru.command.CommandController;
import restaurant.guru.command.CommandSyncTracklist;
import restaurant.guru.command.ICommand;
import restaurant.guru.command.ProtocolError;

public class Tracklist {


    private static final Object lockObject = new Object();
    private static Tracklist instance;
    /**
     * Replaced wholesale on each successful reply; readers get a copy through getCurrentTracklist.
     */
    private static HashSet<Long> currentSet = new HashSet<>();
    /**
     * Pending ids mapped to visit time in seconds, kept in key order; adding an id again
     * overwrites its time.
     */
    private static LongSparseArray<Long> addedSet = new LongSparseArray<>();

    /**
     * Only SUCCESS is handled; every callback returns false.
     */
    private final ICommand syncListener = new ICommand() {
        @Override
        public boolean onCommandState(Command command, CommandState commandState) {
            CommandSyncTracklist cmd = (CommandSyncTracklist) command;
            switch (commandState) {
                case SUCCESS:
                    // Each answered sync replaces the server list, drops the id it sent unless it was
                    // added again meanwhile, and starts the next pending id. A failed or cancelled
                    // sync leaves its id pending. TracklistEvent is posted only once nothing is pending.
                    currentSet = cmd.getTracklist();
                    Long pending = addedSet.get(cmd.getAddedId());
                    if (pending != null && pending.equals(cmd.getVisitTime()))
                        addedSet.remove(cmd.getAddedId());
                    if (!synchronize(false)) {
                        EventBus.getDefault().post(new TracklistEvent());
                    }
                    break;
            }
            return false;
        }

        @Override
        public boolean onCommandProgress(Command command, int progress) {
            return false;
        }

        @Override
        public boolean onCommandError(Command command, ProtocolError error) {
            return false;
        }
    };

    /**
     * Creates the instance once under lockObject; the second null check stops two threads that
     * both saw null from each building one.
     */
    private static Tracklist getInstance() {
        if (instance == null) {
            synchronized (lockObject) {
                if (instance == null) {
                    instance = new Tracklist();
                }
            }
        }
        return instance;
    }

    /**
     * Without force this runs only on first use, when it sends straight away; force instead goes
     * through the 2000 ms delay.
     */
    public static void update(boolean force) {
        if (instance == null || force) {
            getInstance().synchronize(force);
        }
    }

    public static void add(Long id, Long timestamp) {
        // A zero id or timestamp is ignored. Otherwise the time is divided by 1000, so 5000 ms is
        // stored as 5.
        if (id != 0 && timestamp != 0) {
            // Timestamp is stored in seconds
            addedSet.put(id, timestamp / 1000);
            getInstance().synchronize(true);
        }
    }

    public static HashSet<Long> getCurrentTracklist() {
        return new HashSet<>(currentSet);
    }

    public static int getSize() {
        return currentSet.size() + addedSet.size();
    }

    public static boolean isEmpty() {
        return currentSet.isEmpty() && addedSet.size() == 0;
    }

    /**
     * Returns false when nothing is pending, which the listener takes as the cue to post
     * TracklistEvent. Cancelling any delayed sync first means several adds inside 2000 ms end in
     * one send. Only the smallest pending id is sent, and the replies carry the rest through one
     * by one.
     */
    private boolean synchronize(boolean force) {
        if (addedSet.size() == 0) {
            return false;
        }
        CommandController.cancelDelayedCommand(CommandSyncTracklist.class);
        CommandSyncTracklist cmd = new CommandSyncTracklist(syncListener, addedSet.keyAt(0), addedSet.valueAt(0));
        if (force) {
            cmd.executeDelayed(2000);
        } else {
            cmd.execute();
        }
        return true;
    }

    /**
     * Posted on the default EventBus, with no data, once a reply leaves nothing pending.
     */
    public static class TracklistEvent {

    }
}
