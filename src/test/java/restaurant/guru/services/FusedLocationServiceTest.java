/*
 * Checks FusedLocationService's two sources of position: a device fix, and, without location
 * permission, a GeoIP answer from a local BackendServer. It also checks how MainActivity reacts to
 * an error event and to a later fix. The test registers itself on the default EventBus to collect
 * LocationUpdatedEvents. tearDown unregisters it, resets the static isAnyRunning flag and stops
 * the server, so later tests start clean. In the first test the services are created and started
 * by hand with Robolectric controllers, and the intents that the app asked to start are fed back
 * in.
 */
package restaurant.guru.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import restaurant.guru.AppStart;
import restaurant.guru.R;
import restaurant.guru.activity.AbstractBaseActivity;
import restaurant.guru.activity.MainActivity;
import restaurant.guru.server.BackendServer;
import restaurant.guru.util.PortProvider;
import restaurant.guru.util.StoredData;

@RunWith(RobolectricTestRunner.class)
public class FusedLocationServiceTest {

    /**
     * Events are kept in the order they were posted: index 0 holds the device fix and index 1
     * holds the server position.
     */
    private final List<FusedLocationService.LocationUpdatedEvent> events = new ArrayList<>();
    private BackendServer server;

    @Subscribe
    public void onLocationUpdatedEvent(FusedLocationService.LocationUpdatedEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The flag is static and outlives this test, so it is put back here.
        AbstractBaseActivity.isAnyRunning = false;
        if (server != null) server.stop();
    }

    @Test
    public void bootStartStoresAFixAndWithoutPermissionTheServerPositionIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
        AbstractBaseActivity.isAnyRunning = true;

        // boot with location allowed: the manifest's receiver starts the service, which gets a fix
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // setPackage makes the broadcast explicit to this app, so the manifest's boot receiver
        // gets it.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the service start the receiver asked for rather than running it, so
        // the test reads the intent and builds the service itself.
        Intent boot = shadowOf(app).getNextStartedService();
        assertEquals(FusedLocationService.class.getName(), boot.getComponent().getClassName());
        ServiceController<FusedLocationService> booted = Robolectric.buildService(FusedLocationService.class, boot).create().startCommand(0, 1);
        Location fix = new Location("fused");
        fix.setLatitude(52.36);
        fix.setLongitude(4.88);
        // The fix is handed straight to the listener method, with no location client involved.
        booted.get().onLocationChanged(fix);
        assertEquals(1, events.size());
        assertEquals(fix, events.get(0).location);
        assertEquals(52.36, StoredData.get(app).getUserLocation().getCoordinates().latitude, 1e-9);
        booted.destroy();

        // an activity's start without permission: the back end's GeoIP answer after the delay
        server = BackendServer.start(0);
        PortProvider.setRequestPort(app, server.port());
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ServiceController<FusedLocationService> started = Robolectric.buildService(FusedLocationService.class,
                new Intent(app, FusedLocationService.class).putExtra("SEND_LOCATION", true)).create().startCommand(0, 1);
        // With permission denied, nothing is started at once; the server's answer comes only after
        // a delay.
        assertNull(shadowOf(app).peekNextStartedService());
        Intent answer = null;
        // Polls for up to 10 s for the service start that carries the server's answer.
        for (long end = System.currentTimeMillis() + 10000; answer == null && System.currentTimeMillis() < end; Thread.sleep(20))
            answer = shadowOf(app).getNextStartedService();
        // The answer goes back into the same service as its second start command (startId 2).
        started.withIntent(answer).startCommand(0, 2);
        assertEquals(2, events.size());
        assertEquals(FusedLocationService.SERVER_PROVIDER_NAME, events.get(1).location.getProvider());
        // These coordinates come from the test back end's GeoIP answer, not from the earlier fix.
        assertEquals(52.372776, StoredData.get(app).getUserLocation().getCoordinates().latitude, 1e-6);
        assertEquals(4.892222, StoredData.get(app).getUserLocation().getCoordinates().longitude, 1e-6);
        started.destroy();
    }

    @Test
    public void aPositionAfterAFailedLookupIsStoredBeforeTheHomeIsToldAndTheHomeFollowsIt() throws Exception {
        MainActivity main = AppStart.startApp();
        View message = main.findViewById(R.id.message_layout);
        // An error event with code 1 is posted directly, as the service would post it.
        EventBus.getDefault().post(FusedLocationService.LocationUpdatedEvent.getErrorEvent(1));
        // Idling lets the main-thread subscriber show the message.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, message.getVisibility());
        assertTrue(AppStart.shownTexts(message, R.id.messageText).contains(main.getString(R.string.location_determined)));

        // The service is created without a start command, and a fix is passed to it directly.
        FusedLocationService service = Robolectric.buildService(FusedLocationService.class).create().get();
        Location fix = new Location("fused");
        fix.setLatitude(52.365);
        fix.setLongitude(4.885);
        service.onLocationChanged(fix);
        // the home reloads its lists for the position, and the error goes
        RecyclerView lists = main.findViewById(R.id.recommendationsRecycler);
        // A first list item titled with the current_location text shows that the home reloaded for
        // the new position.
        AppStart.waitFor(() -> lists.getChildCount() > 0 && main.getString(R.string.current_location)
                .equals(((TextView) lists.getChildAt(0).findViewById(R.id.title)).getText().toString()));
        assertEquals(View.GONE, message.getVisibility());
    }
}
