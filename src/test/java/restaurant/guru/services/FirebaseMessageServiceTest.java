/*
 * Tests, under Robolectric, that FirebaseMessageService turns a data message into a notification
 * that opens MainActivity, and that a new token is posted to a local BackendServer. A failed post
 * is queued again on ServiceCommandController's scheduled executor. The test reaches that executor
 * by reflection to find the queued retry, runs the retry by hand once a server is listening, and
 * checks that cancelAssignToken cancels a pending retry. The order of steps matters: the server is
 * stopped before onNewToken so that the first send fails.
 */
package restaurant.guru.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import restaurant.guru.activity.MainActivity;
import restaurant.guru.command.ServiceCommandController;
import restaurant.guru.server.BackendServer;
import restaurant.guru.util.PortProvider;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessageServiceTest {

    @Test
    public void dataMessageNotifiesAndANewTokenIsSentAgainUntilTheBackEndTakesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseMessageService service = Robolectric.setupService(FirebaseMessageService.class);
        Bundle data = new Bundle();
        data.putString("title", "Tonight");
        data.putString("body", "Table for two");
        // The string "7" is the notification id that the lookup below reads back as
        // getNotification(7).
        data.putString("notId", "7");
        // as Firebase hands a received data message to the service
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("default", notification.getChannelId());
        assertEquals("Tonight", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Table for two", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

        // the back end is down: the send fails and is queued again a minute later
        BackendServer server = BackendServer.start(0);
        // Starting on port 0 and stopping at once leaves a known port with nothing listening, so
        // the token send to it fails.
        server.stop();
        PortProvider.setRequestPort(app, server.port());
        service.onNewToken("token-1");
        ScheduledThreadPoolExecutor executor = tokenExecutor();
        // The send runs on the executor's thread, so the test polls until the failed attempt has
        // queued its retry.
        waitFor(() -> retryOf(executor) != null);
        RunnableScheduledFuture<?> retry = retryOf(executor);

        // the back end is up when the retry runs
        server = BackendServer.start(0);
        PortProvider.setRequestPort(app, server.port());
        // The retry is taken off the queue before it is run on this thread, so it does not also
        // post a second time when its delay ends.
        executor.remove(retry);
        retry.run();
        // The server records each posted body, so exactly one entry means the retry posted once.
        assertEquals(1, server.posted().size());
        assertEquals("token-1", server.posted().get(0).get("token"));
        server.stop();

        // a failed send keeps its retry cancellable
        long sends = executor.getCompletedTaskCount();
        ServiceCommandController.assignToken("token-2");
        // The server was stopped above, so this send fails. The completed count must pass the
        // earlier value, which shows this attempt finished, and a new retry about a minute out
        // must be queued.
        waitFor(() -> executor.getCompletedTaskCount() > sends && retryOf(executor) != null);
        ServiceCommandController.cancelAssignToken();
        assertTrue(retryOf(executor).isCancelled());
    }

    /** The send queued to run about a minute from now, if any. */
    private static RunnableScheduledFuture<?> retryOf(ScheduledThreadPoolExecutor executor) {
        // peek gives the head of the executor's delay-ordered queue, which is the task due
        // soonest.
        RunnableScheduledFuture<?> next = (RunnableScheduledFuture<?>) executor.getQueue().peek();
        // Only a task due more than 50 seconds from now counts. A retry just queued with a
        // one-minute delay (about 60 s) passes, while a send due now (0 s or less) gives null.
        return next != null && next.getDelay(TimeUnit.SECONDS) > 50 ? next : null;
    }

    private static ScheduledThreadPoolExecutor tokenExecutor() throws Exception {
        Field instance = ServiceCommandController.class.getDeclaredField("instance");
        Field executor = ServiceCommandController.class.getDeclaredField("scheduleExecutor");
        instance.setAccessible(true);
        executor.setAccessible(true);
        // Both fields are read reflectively: the static instance with a null receiver, then its
        // scheduleExecutor.
        return (ScheduledThreadPoolExecutor) executor.get(instance.get(null));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 10 s. It idles the main looper on each pass so that work
        // posted to the main thread runs, and it fails with "timed out" after the deadline.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
        }
    }
}
