/*
 * Tracks the device location as a long-lived service and broadcasts filtered fixes as
 * LocationUpdatedEvent on EventBus. It uses the fused provider when providers and permissions
 * allow, and otherwise falls back to a delayed server GeoIP lookup. Every fix that reaches
 * updateLocation also drives setGeofences, which compares cached recent restaurants with the
 * position, sends finished visits to Tracklist and registers one geofence whose transitions go to
 * GeofenceIntentService. Whether any subscriber for LocationUpdatedEvent exists decides two
 * things: foreground or background polling, and whether updates are posted at all.
 * notificationMonitor survives restarts as JSON in SharedPreferences.
 */
package restaurant.guru.services;

import android.Manifest;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import restaurant.guru.ApplicationExceptionHandler;
import restaurant.guru.ORM.DatabaseHelper;
import restaurant.guru.ORM.RecentRestaurant;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.activity.AbstractBaseActivity;
import restaurant.guru.command.Command;
import restaurant.guru.command.CommandController;
import restaurant.guru.command.CommandGeoIP;
import restaurant.guru.command.ICommand;
import restaurant.guru.command.ProtocolError;
import restaurant.guru.util.FiltersData;
import restaurant.guru.util.StoredData;
import restaurant.guru.util.Tracklist;
import restaurant.guru.util.Utils;

public class FusedLocationService extends Service
        implements LocationListener, ResultCallback<Status> {
    /**
     * Distance given to locationUpdateMonitor each time a fused fix is posted, so later fixes are
     * posted only once that monitor's check passes.
     */
    private static final double
            UPDATE_DISTANCE = 50;
    /**
     * Fused fixes whose reported speed is above this value are dropped before posting;
     * Location.getSpeed reports meters per second.
     */
    private static final double
            LOCATION_CHANGE_SPEED_LIMIT = 5.555555555555555;
    /**
     * Foreground polling: a nominal 10000 ms interval, with fixes accepted as often as every 3000
     * ms.
     */
    private static final long
            UPDATE_INTERVAL = 10000;
    private static final long
            UPDATE_INTERVAL_MIN = 3000;
    /**
     * Background polling uses 10 minutes for both the interval and the fastest interval, with
     * balanced-power priority.
     */
    private static final long
            UPDATE_INTERVAL_BACKGROUND = 10 * 60 * 1000;
    private static final int UPDATE_PRIORITY_BACKGROUND = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
    /**
     * Delay before the GeoIP command runs; a fused fix arriving in onLocationChanged first cancels
     * the pending command.
     */
    private static final long LOCATION_TO_GEO_IP_FALLBACK_TIME = 2000; //ms

    /**
     * Intent extra keys, plus the provider string that isServerLocation and isFusedLocation
     * compare against.
     */
    public static final String UPDATE_LOCATION_REQUEST = "UPDATE_LOCATION",
            SEND_LOCATION_REQUEST = "SEND_LOCATION",
            SERVER_PROVIDER_NAME = "GEOIP";

    /**
     * Static lock, so fixes from the location callback, the last-location task and onStartCommand
     * are applied one at a time.
     */
    private static final Object updateLockObject = new Object();
    private static boolean isRunning = false;

    /**
     * Ready means idle. Detecting means a GeoIP lookup is pending, and it returns to Ready on
     * success or failure. Listening means continuous updates were registered successfully.
     */
    public enum ServiceStatus {
        Ready,
        Detecting,
        Listening,
    }

    /**
     * notificationMonitor is restored from preferences in onCreate. locationUpdateMonitor lives
     * only in memory, so it starts with no origin after every service creation, and the first fix
     * is then always posted.
     */
    DistanceMonitor
            notificationMonitor = new DistanceMonitor(),
            locationUpdateMonitor = new DistanceMonitor();

    /**
     * Latest fix passed to updateLocation, whether or not it was posted; once set,
     * getLocationFromServer does nothing.
     */
    private Location lastLocation;

    private FusedLocationProviderClient fusedLocationClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    private GeofencingClient geofencingClient;
    private PendingIntent geofencePendingIntent;

    private final IBinder binder = new LocalBinder();
    private ServiceStatus status = ServiceStatus.Ready;
    private static final String PREF_NAME = "notification_data";
    private static final String NOTIFICATION_DISTANCE = "notification_distance";

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, MODE_PRIVATE);
    }

    /**
     * A null monitor is stored as an empty string, which restoreDistanceMonitor treats as no saved
     * state.
     */
    private void saveNotificationMonitor() {
        getPreferences(getApplicationContext()).edit()
                .putString(NOTIFICATION_DISTANCE, notificationMonitor != null ? new Gson().toJson(notificationMonitor) : "")
                .apply();
    }

    /**
     * A missing or empty value yields a fresh DistanceMonitor instead of a Gson parse.
     */
    private void restoreDistanceMonitor() {
        String json = getPreferences(getApplicationContext()).getString(NOTIFICATION_DISTANCE, "");
        notificationMonitor = !TextUtils.isEmpty(json) ? new Gson().fromJson(json, DistanceMonitor.class) : new DistanceMonitor();
    }

    /**
     * Builds the request with foreground settings; the first updateLocationListenerMode call in
     * onStartCommand switches to background if nothing subscribes. locationRequest must exist
     * before that call, because the method returns early on null.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationExceptionHandler());
        EventBus.getDefault().register(this);
        // Only the newest fix of each delivered batch is forwarded.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                onLocationChanged(locationResult.getLastLocation());
            }
        };
        locationRequest = new LocationRequest();
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(UPDATE_INTERVAL_MIN);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        restoreDistanceMonitor();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        geofencingClient = LocationServices.getGeofencingClient(this);
    }

    /**
     * An intent can carry a location, as the GeoIP success path does, and a flag asking for the
     * current location. If updates are not yet registered they are started, and the flag is
     * ignored. Otherwise the flag posts lastLocation with requested=true, or error event 1 if
     * there is no fix yet. START_STICKY restarts may pass a null intent, which is handled here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Utils.log("Location service: started");
        updateLocationListenerMode();
        boolean sendNotification = false;
        Location location = intent != null ? intent.getParcelableExtra(UPDATE_LOCATION_REQUEST) : null;
        if (intent != null && intent.getBooleanExtra(SEND_LOCATION_REQUEST, false)) sendNotification = true;
        // Applying the supplied location first sets lastLocation, so startLocationUpdate's GeoIP
        // fallback returns at once.
        if (location != null) updateLocation(location);
        if (status != ServiceStatus.Listening) startLocationUpdate();
        else {
            if (sendNotification) EventBus.getDefault().post(lastLocation != null
                    ? new LocationUpdatedEvent(lastLocation, true)
                    : LocationUpdatedEvent.getErrorEvent(1));
        }
        return START_STICKY;
    }

    /**
     * Asks for the cached last location only when providers and permissions are available;
     * otherwise it schedules a GeoIP lookup. Either way it then registers continuous updates.
     * Without permission that call throws SecurityException, and status then stays unchanged, so
     * the next onStartCommand tries again.
     */
    private void startLocationUpdate() {
        try {
            if (locationProvidersEnabled() && !permissionRequired()) {
                fusedLocationClient
                        .getLastLocation()
                        .addOnSuccessListener(location -> {
                            if (location != null) updateLocation(location);
                        });
            } else {
                Utils.log(String.format("Location service: %s", " Providers disabled. Trying to get location from server"));
                getLocationFromServer();
            }

            Utils.log(String.format("Location service: %s", " Location listener enabled"));
            // Callbacks are delivered on the looper of the calling thread, which is the main
            // thread when called from onStartCommand.
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
            status = ServiceStatus.Listening;
        } catch (SecurityException e) {
            Utils.logError("Requesting location without permission");
            getLocationFromServer();
        }
    }

    /**
     * Cancelling the delayed GeoIP command stops a coarse server location from arriving after a
     * real fix.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location == null) {
            Utils.logError("Location service received null location");
            return;
        }
        CommandController.cancelDelayedCommand(CommandGeoIP.class);
        updateLocation(location);
        checkLocationNotificationStatus(location);
    }

    /**
     * The mode update, geofencing and lastLocation assignment happen for every fix, so visit
     * tracking also works without subscribers. The posting filters come after them. The first fix
     * always passes the monitor. Later fixes pass only when locationUpdateMonitor.check accepts
     * them. Only fused fixes move the monitor origin, so a server fix is judged against the last
     * fused origin.
     */
    private void updateLocation(Location location) {
        synchronized (updateLockObject) {
            updateLocationListenerMode();
            setGeofences(location);
            lastLocation = location;
            if (!EventBus.getDefault().hasSubscriberForEvent(LocationUpdatedEvent.class)) return;
            if (isFusedLocation(location)) {
                if (location.hasSpeed() && location.getSpeed() > LOCATION_CHANGE_SPEED_LIMIT) return;
            }
            if (locationUpdateMonitor.getOriginLocation() == null || locationUpdateMonitor.check(location)) {
                if (isFusedLocation(location)) locationUpdateMonitor.setUpdateLocation(location, UPDATE_DISTANCE);
                // The posted location is persisted through StoredData before subscribers receive
                // it.
                StoredData.setUserLocation(getApplicationContext(), location);
                EventBus.getDefault().post(new LocationUpdatedEvent(location, false));
                Utils.log(String.format("Location service: update lat{%1$s} lng{%2$s}", location.getLatitude(), location.getLongitude()));
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Unregistering from EventBus and removing updates ensures the destroyed instance no longer
     * receives callbacks or events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        EventBus.getDefault().unregister(this);
        fusedLocationClient.removeLocationUpdates(locationCallback);
        Utils.log("Location service destroyed");
    }

    /**
     * getService is package-private, so only same-package code that binds can reach the service
     * instance directly.
     */
    public class LocalBinder extends Binder {
        FusedLocationService getService() {
            return FusedLocationService.this;
        }
    }

    /**
     * The mode counts as foreground when any LocationUpdatedEvent subscriber exists. The request
     * is re-sent only when the mode changes. For example, foreground wants 10000 and background
     * wants 600000, so an unchanged interval returns early. Requesting again with the same
     * callback replaces the earlier request.
     */
    private void updateLocationListenerMode() {
        boolean inForeground = EventBus.getDefault().hasSubscriberForEvent(LocationUpdatedEvent.class);
        if (locationRequest == null) return;
        long interval = inForeground ? UPDATE_INTERVAL : UPDATE_INTERVAL_BACKGROUND;
        if (locationRequest.getInterval() == interval) return;

        long intervalFast = inForeground ? UPDATE_INTERVAL_MIN : UPDATE_INTERVAL_BACKGROUND;
        int priority = inForeground ? LocationRequest.PRIORITY_HIGH_ACCURACY : UPDATE_PRIORITY_BACKGROUND;
        locationRequest.setInterval(interval);
        locationRequest.setFastestInterval(intervalFast);
        locationRequest.setPriority(priority);

        try {
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
            Utils.log(String.format("Location service: change mode to {%s}", interval == UPDATE_INTERVAL
                    ? "Foreground"
                    : "Background"));
        } catch (SecurityException e) {
            Utils.logError("Requesting location without permission");
        }
    }

    /**
     * Background mode is recognised by the priority that updateLocationListenerMode sets.
     */
    private boolean inBackgroundMode() {
        return locationRequest != null && locationRequest.getPriority() == UPDATE_PRIORITY_BACKGROUND;
    }

    /**
     * The lookup runs only when no location exists yet and status is Ready, which prevents
     * overlapping lookups. It executes after LOCATION_TO_GEO_IP_FALLBACK_TIME. On success the
     * location is delivered by starting this service with UPDATE_LOCATION_REQUEST instead of
     * calling updateLocation directly. It is delivered only while an activity runs or below
     * Android O, where background startService is allowed. On failure, error event 1 is posted.
     */
    private void getLocationFromServer() {
        if (lastLocation != null || status != ServiceStatus.Ready) return;
        status = ServiceStatus.Detecting;
        new CommandGeoIP(new ICommand() {
            @Override
            public boolean onCommandProgress(Command command, int progress) {
                return false;
            }

            @Override
            public boolean onCommandState(Command command, CommandState state) {
                switch (state) {
                    case SUCCESS:
                        if (FusedLocationService.this.status == ServiceStatus.Detecting)
                            FusedLocationService.this.status = ServiceStatus.Ready;
                        if (AbstractBaseActivity.isAnyRunning || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            final Location location = ((CommandGeoIP) command).getLocation();
                            Intent intent = new Intent(RestaurantGuide.getContext(), FusedLocationService.class);
                            intent.putExtra(UPDATE_LOCATION_REQUEST, location);
                            RestaurantGuide.getContext().startService(intent);
                        }
                        break;
                    case FAILED:
                        if (FusedLocationService.this.status == ServiceStatus.Detecting)
                            FusedLocationService.this.status = ServiceStatus.Ready;
                        EventBus.getDefault().post(LocationUpdatedEvent.getErrorEvent(1));
                        break;
                }
                return false;
            }

            @Override
            public boolean onCommandError(Command command, ProtocolError error) {
                return false;
            }
        }).executeDelayed(LOCATION_TO_GEO_IP_FALLBACK_TIME);
    }

    /**
     * Skipped when no tracking parameters exist or permission is missing. Each cached
     * RecentRestaurant is measured against the fix in meters. Within the radius, an ongoing visit
     * time is refreshed, and an unfenced restaurant still under MAX_FENCING_TIME becomes a fencing
     * candidate. Outside the radius, a positive visit time means the visit ended and is recorded
     * in Tracklist, and its fencing is cleared.
     */
    private void setGeofences(Location location) {
        if (location == null || !FiltersData.hasTrackingParameters() || permissionRequired()) return;
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        List<Integer>
                fenceIds = new ArrayList<>(),
                clearIds = new ArrayList<>();
        int maxDist = FiltersData.getTrackVisitRadius();
        for (RecentRestaurant rest : DatabaseHelper.getAllFromCache(RecentRestaurant.class)) {
            double dist = SphericalUtil.computeDistanceBetween(new LatLng(rest.getLat(), rest.getLng()), new LatLng(location.getLatitude(), location.getLongitude()));
            if (dist <= maxDist) {
                if (rest.getVisitTime() > 0 && rest.updateVisitTime(true))
                    Utils.log(String.format("S_TRANSITION_UPDATE: id=%1s time=%2s", rest.getRestaurantId(), rest.getVisitTime()));
                if (rest.getFencingTime() == 0 && rest.getVisitTime() < GeofenceIntentService.MAX_FENCING_TIME)
                    fenceIds.add(rest.getRestaurantId());
            } else {
                if (rest.getVisitTime() > 0) {
                    Tracklist.add((long) rest.getRestaurantId().intValue(), rest.getVisitTime());
                    Utils.log(String.format("S_TRANSITION_SEND: id=%1s time=%2s", rest.getRestaurantId(), rest.getVisitTime()));
                }
                clearIds.add(rest.getRestaurantId());
            }
        }
        RecentRestaurant.startGeofencing(fenceIds);
        RecentRestaurant.clearGeofencing(clearIds);
        if (fenceIds.isEmpty()) return;
        // Only the first restaurant returned for the candidate ids gets a geofence.
        Iterator<RecentRestaurant> fenceIterator = RecentRestaurant.getRestaurants(fenceIds).iterator();
        if (fenceIterator.hasNext()) {
            RecentRestaurant fenceRest = fenceIterator.next();
            // The extra 2 minutes keep the fence alive past its loitering delay, so DWELL can fire
            // before the fence expires.
            final int CS_EX_TIME = 2 * 60 * 1000;
            // A visit already in progress loiters MAX_FENCING_TIME (4 h) with 10-minute
            // responsiveness. Otherwise the loitering delay is the track interval and
            // responsiveness is a third of it. For example, 300000 ms gives 100000 ms
            // responsiveness and a 420000 ms expiration.
            int loiteringDelay = fenceRest.getVisitTime() > 0
                    ? (int) GeofenceIntentService.MAX_FENCING_TIME
                    : FiltersData.getTrackVisitInterval();
            int notiDelay = fenceRest.getVisitTime() > 0
                    ? (int) GeofenceIntentService.MAX_FENCING_DELTA
                    : loiteringDelay / 3;
            Geofence fence = new Geofence.Builder()
                    .setRequestId(String.valueOf(fenceRest.getRestaurantId()))
                    .setNotificationResponsiveness(notiDelay)
                    .setCircularRegion(fenceRest.getLat(), fenceRest.getLng(), FiltersData.getTrackVisitRadius())
                    .setExpirationDuration(loiteringDelay + CS_EX_TIME)
                    .setLoiteringDelay(loiteringDelay)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER
                            | Geofence.GEOFENCE_TRANSITION_DWELL
                            | Geofence.GEOFENCE_TRANSITION_EXIT)
                    .build();
            builder.addGeofence(fence);
        }
        // Permission can be revoked between the check above and these calls, so SecurityException
        // is caught here.
        try {
            Utils.log("Geofence adding");
            geofencingClient.addGeofences(builder.build(), getGeofencePendingIntent())
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Utils.log("Geofence added success");
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Utils.log("Geofence added failed");
                        }
                    });
            // Request ids are restaurant ids as strings, matching setRequestId above.
            if (!clearIds.isEmpty()) geofencingClient.removeGeofences(toStringList(clearIds));
        } catch (SecurityException ignored) {
        }
    }

    /**
     * Null or empty input gives an empty list, and null elements are skipped.
     */
    private List<String> toStringList(List<Integer> list) {
        List<String> result = new ArrayList<>();
        if (list == null || list.isEmpty()) return result;
        for (Integer i : list)
            if (i != null) result.add(String.valueOf(i));
        return result;
    }

    /**
     * Cached, and created with request code 0 and FLAG_UPDATE_CURRENT, so every registration
     * targets the same intent for GeofenceIntentService.
     */
    private PendingIntent getGeofencePendingIntent() {
        if (geofencePendingIntent != null) return geofencePendingIntent;
        Intent intent = new Intent(this, GeofenceIntentService.class);
        geofencePendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return geofencePendingIntent;
    }

    @Override
    public void onResult(Status status) {
        Utils.log("GEOFENCE ADDED");
    }

    public boolean locationProvidersEnabled() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A null manager counts as disabled; enabling either GPS or network is enough.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Returns true unless both fine and coarse location are granted.
     */
    public boolean permissionRequired() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * error 0 marks a normal update. requested is true only when answering SEND_LOCATION_REQUEST,
     * and error events carry a null location.
     */
    public static final class LocationUpdatedEvent {
        public final Location location;
        public final boolean requested;
        public final int error;

        public LocationUpdatedEvent(Location location, boolean requested) {
            this.location = location;
            this.requested = requested;
            this.error = 0;
        }

        public LocationUpdatedEvent(Location location, boolean requested, int error) {
            this.location = location;
            this.requested = requested;
            this.error = error;
        }

        public static LocationUpdatedEvent getErrorEvent(int errorCode) {
            return new LocationUpdatedEvent(null, false, errorCode);
        }
    }

    public static final class PermissionStatusChangedEvent {

    }

    public static final class RestartUpdateEvent {

    }

    private void checkLocationNotificationStatus(Location location) {

    }

    /**
     * Carries the distance and time applied to notificationMonitor.
     */
    public static final class NotificationStatusChangedEvent {
        private final int distance;
        private final int time;

        public NotificationStatusChangedEvent(int distance, int time) {
            this.distance = distance;
            this.time = time;
        }
    }

    /**
     * Runs on the main thread. lastLocation may still be null here; the monitor is updated and
     * then persisted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationStatusChangedEvent(FusedLocationService.NotificationStatusChangedEvent event) {
        notificationMonitor.setUpdateLocation(lastLocation, event.distance);
        notificationMonitor.setUpdateTime(event.time, System.currentTimeMillis());
        checkLocationNotificationStatus(lastLocation);
        saveNotificationMonitor();
    }

    public static boolean isServerLocation(Location location) {
        return location != null && TextUtils.equals(location.getProvider(), SERVER_PROVIDER_NAME);
    }

    /**
     * A location with an empty provider is neither fused nor server; any other provider besides
     * GEOIP counts as fused.
     */
    public static boolean isFusedLocation(Location location) {
        return location != null && !TextUtils.isEmpty(location.getProvider()) && !TextUtils.equals(location.getProvider(), SERVER_PROVIDER_NAME);
    }

    public static boolean isRunning() {
        return isRunning;
    }
}
