/*
 * Runs two kinds of background command on a lazily created singleton with a scheduled pool:
 * sending a push token and checking notifications for a coordinate. A failed token send
 * reschedules itself through its listener after a fixed delay. When a check reports a wrong token,
 * the check listener cancels the current send, asks FirebaseMessageService for a new token and
 * sets needCheckNotify. The next successful send then reruns the check with the stored user
 * location, unless its provider is empty or "GEOIP". checkNotifyTask also serves as the running
 * flag, and the listeners change the futures under instanceLockObject.
 */
package restaurant.guru.command;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import restaurant.guru.RestaurantGuide;
import restaurant.guru.protocol.CheckNotifyResponse;
import restaurant.guru.protocol.LocData;
import restaurant.guru.services.FirebaseMessageService;
import restaurant.guru.services.FusedLocationService;
import restaurant.guru.util.StoredData;
import restaurant.guru.util.Utils;

public class ServiceCommandController {

    private static final int ASSIGN_TOKEN_RESEND_DELAY = 60; // seconds

    /**
     * Serves both singleton creation and the listeners' updates to the stored futures.
     */
    private static final Object instanceLockObject = new Object();

    private static ServiceCommandController instance = null;
    private ScheduledExecutorService scheduleExecutor;
    /**
     * The most recent submitted or scheduled send. It is set to null after a successful send.
     */
    private Future assignTokenTask;
    /**
     * Non-null while a check is scheduled or running. New checks are ignored until a listener
     * clears it.
     */
    private Future checkNotifyTask;
    /**
     * Set when the server reports a wrong token and consumed after the next successful token send.
     * It is volatile so writes are visible across threads.
     */
    private volatile boolean needCheckNotify;

    private ServiceCommandController() {
        scheduleExecutor = null;
        assignTokenTask = null;
        checkNotifyTask = null;
        needCheckNotify = false;

        // Two core threads let a token send and a notification check run at the same time.
        scheduleExecutor = Executors.newScheduledThreadPool(2);
    }

    private static ServiceCommandController getInstance() {
        if (instance == null) {
            synchronized (instanceLockObject) {
                // The second check inside the lock stops two racing callers from each creating an
                // instance.
                if (instance == null) {
                    instance = new ServiceCommandController();
                }
            }
        }
        return instance;
    }

    public static void assignToken(String token) {
        // Null or empty tokens are ignored.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // Each call submits a new send and replaces the stored future, so cancelAssignToken
        // reaches only the latest one. The lock keeps a retry that a fast failure stores from being
        // overwritten by this send's own future.
        CommandSendToken command = new CommandSendToken(token, getInstance().assignTokenCommandListener);
        synchronized (instanceLockObject) {
            getInstance().assignTokenTask = getInstance().scheduleExecutor.submit(command);
        }
    }

    public static void checkNotification(double lat, double lon, long delayMillis) {
        // One check at a time. A call while checkNotifyTask is set does nothing, whatever the new
        // coordinates.
        if (getInstance().checkNotifyTask != null) { // ignore already started task
            return;
        }
        CommandCheckNotify checkNotify = new CommandCheckNotify(lat, lon, instance.checkNotificationCommandListener);
        // Example: delayMillis 5000 runs the check after 5 s. A value of 0 or less submits it at
        // once.
        getInstance().checkNotifyTask = delayMillis > 0 ?
                getInstance().scheduleExecutor.schedule(checkNotify, delayMillis, TimeUnit.MILLISECONDS) :
                getInstance().scheduleExecutor.submit(checkNotify);

    }

    public static void checkNotification(LatLng latLng) {
        if (latLng != null) {
            // A null position is ignored. A non-null one is checked with no delay.
            checkNotification(latLng.latitude, latLng.longitude, 0);
        }
    }

    public static boolean isCheckNotifyRunning() {
        return getInstance().checkNotifyTask != null;
    }

    public static void cancelAssignToken() {
        Future assignTokenTask = getInstance().assignTokenTask;
        if (assignTokenTask != null) {
            // cancel(true) also interrupts the send if it is already running.
            assignTokenTask.cancel(true);
        }
    }

    private final ICommand assignTokenCommandListener = new ICommand() {
        @Override
        public boolean onCommandState(Command command, CommandState state) {
            if (state == CommandState.FAILED) {
                synchronized (instanceLockObject) {
                    CommandSendToken commandSendToken = (CommandSendToken) command;
                    if (commandSendToken != null) {
                        // The new command reuses this listener, so each failure schedules another
                        // attempt with the same token every ASSIGN_TOKEN_RESEND_DELAY seconds
                        // until one succeeds or is cancelled.
                        CommandSendToken schedCommand = new CommandSendToken(commandSendToken.getToken(), this);
                        instance.assignTokenTask = instance.scheduleExecutor.schedule(schedCommand, ASSIGN_TOKEN_RESEND_DELAY, TimeUnit.SECONDS);
                    }
                }
            }
            if (state == CommandState.FINISHED && ((CommandSendToken) command).isSuccess()) {
                synchronized (instanceLockObject) {
                    // Clearing the future marks that no send is pending.
                    instance.assignTokenTask = null;
                    LocData locData = StoredData.get(RestaurantGuide.getContext()).getUserLocation();
                    // A location with an empty provider or provider "GEOIP" does not count.
                    // needCheckNotify then stays set for a later successful send.
                    boolean locationValid = !TextUtils.isEmpty(locData.getProvider()) && !TextUtils.equals(locData.getProvider(), "GEOIP");
                    if (needCheckNotify && locationValid) {
                        checkNotification(locData.getCoordinates());
                        needCheckNotify = false;
                    }
                }
            }
            return false;
        }

        @Override
        public boolean onCommandError(Command command, ProtocolError error) {
            return false;
        }

        @Override
        public boolean onCommandProgress(Command command, int progress) {
            return false;
        }
    };

    private final ICommand checkNotificationCommandListener = new ICommand() {
        @Override
        public boolean onCommandState(Command command, CommandState state) {
            if (state == CommandState.SUCCESS) {
                synchronized (instanceLockObject) {
                    // Responses without data skip this block. The FINISHED branch below still
                    // clears the task.
                    CheckNotifyResponse checkNotifyResponse = ((CommandCheckNotify) command).getResponseData();
                    if (checkNotifyResponse != null) {
                        Utils.log(String.format("Check notification: status={%1$s}, distance={%2$s}, time={%3$s}",
                                checkNotifyResponse.status,
                                checkNotifyResponse.getDistance(),
                                checkNotifyResponse.getTime()));

                        instance.checkNotifyTask = null;
                        // A wrong token cancels any pending send, requests a fresh token and sets
                        // needCheckNotify, so the check reruns after that token is sent.
                        if (checkNotifyResponse.wrongToken()) {
                            cancelAssignToken();
                            FirebaseMessageService.updateToken();
                            needCheckNotify = true;
                        } else {
                            if (checkNotifyResponse.needRetry() ) {
                                // Sends the server's distance and time to EventBus subscribers
                                // instead of starting a new check here.
                                EventBus.getDefault().post(new FusedLocationService.NotificationStatusChangedEvent(
                                        checkNotifyResponse.getDistance(), checkNotifyResponse.getTime()
                                ));
                            }
                        }
                    }
                }
            }
            if (state == CommandState.FINISHED) {
                synchronized (instanceLockObject) {
                    // Clears the guard for every finished check, so a later checkNotification call
                    // can start a new one.
                    instance.checkNotifyTask = null;
                }
            }
            return false;
        }

        @Override
        public boolean onCommandError(Command command, ProtocolError error) {
            return false;
        }

        @Override
        public boolean onCommandProgress(Command command, int progress) {
            return false;
        }
    };
}
