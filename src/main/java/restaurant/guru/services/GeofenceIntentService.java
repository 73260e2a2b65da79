/*
 * Handles geofence transitions delivered through the PendingIntent that FusedLocationService
 * registers. ENTER is only logged. DWELL and EXIT complete the fencing record of each triggering
 * restaurant, and Tracklist receives those with positive time that either reached MAX_FENCING_TIME
 * or ended by EXIT. EXIT also clears fencing records, and both DWELL and EXIT remove the
 * triggering geofences from the client.
 */
package restaurant.guru.services;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;

import restaurant.guru.ORM.RecentRestaurant;
import restaurant.guru.util.FiltersData;
import restaurant.guru.util.Tracklist;
import restaurant.guru.util.Utils;

public class GeofenceIntentService extends IntentService {
    /**
     * Ten minutes and four hours in milliseconds; FusedLocationService uses them for
     * responsiveness and loitering when a visit is already in progress.
     */
    public static final long
            MAX_FENCING_DELTA = 10 * 60 * 1000, //msec
            MAX_FENCING_TIME = 4 * 60 * 60 * 1000; //msec
    private GeofencingClient geofencingClient;

    /**
     * The system instantiates IntentService subclasses through this no-argument constructor.
     */
    public GeofenceIntentService() {
        this("restaurant.guru.geofenceService");
    }

    public GeofenceIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Utils.log("GEOFENCE_TRANSITION_RECEIVED");
        if (intent == null) return;
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        List<Integer> restaurantIds = getRestaurantIds(event.getTriggeringGeofences());
        int transition = event.getGeofenceTransition();
        if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            Utils.log("GEOFENCE_TRANSITION_ENTER");
            return;
        }
        boolean exit = transition == Geofence.GEOFENCE_TRANSITION_EXIT;
        Utils.log(exit ? "GEOFENCE_TRANSITION_EXIT" : "GEOFENCE_TRANSITION_DWELL");
        for (Integer id : restaurantIds) {
            // EXIT passes the track visit interval and DWELL passes 0; the returned value is the
            // accumulated visit time.
            Long trackTime = RecentRestaurant.completeGeofencing(id, exit ? FiltersData.getTrackVisitInterval() : 0L);
            Utils.log(String.format("I_TRANSITION_UPDATE: id=%1s time=%2s", id, trackTime));
            if (trackTime <= 0) continue;
            // For example, a DWELL with 3 h is kept open while 4 h is sent, and an EXIT with any
            // positive time is sent.
            if (!(trackTime >= MAX_FENCING_TIME || exit)) continue;
            Tracklist.add((long) id.intValue(), trackTime);
            Utils.log(String.format("I_TRANSITION_SEND: id=%1s time=%2s", id, trackTime));
        }
        if (transition == Geofence.GEOFENCE_TRANSITION_EXIT)
            RecentRestaurant.clearGeofencing(restaurantIds);
        if (geofencingClient != null && !restaurantIds.isEmpty())
            geofencingClient.removeGeofences(getGeofenceIds(event.getTriggeringGeofences()));
    }

    /**
     * Request ids that are not numeric are skipped, so such fences are neither tracked nor
     * cleared.
     */
    private List<Integer> getRestaurantIds(List<Geofence> list) {
        List<Integer> result = new ArrayList<>();
        if (list == null) return result;
        for (Geofence fence : list) {
            try {
                result.add(Integer.parseInt(fence.getRequestId()));
            } catch (NumberFormatException ignored) {
            }
        }
        return result;
    }

    private List<String> getGeofenceIds(List<Geofence> list) {
        List<String> result = new ArrayList<>();
        if (list == null) return result;
        for (Geofence fence : list) result.add(fence.getRequestId());
        return result;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The client is created here, before onHandleIntent runs, so that method can remove
        // fences.
        geofencingClient = LocationServices.getGeofencingClient(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
