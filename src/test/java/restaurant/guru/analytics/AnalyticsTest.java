/*
 * Runs one scenario through the app's analytics. A guide share sends one event hit to the app
 * tracker, log calls land in the crash-report log, and the app's uncaught-exception handler
 * records a crash once and passes it to the handler it replaced. The Analytics singleton is reset,
 * and its tracker map read, through reflection, while Robolectric's ShadowLog supplies the logged
 * messages.
 */
package restaurant.guru.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.analytics.Tracker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import restaurant.guru.ApplicationExceptionHandler;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.util.Utils;
import restaurant.guru.util.social.BranchShareHelper;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Captured when the test instance is created, before the test changes it, so restoreHandler
     * can put it back for later tests.
     */
    private final Thread.UncaughtExceptionHandler appHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(appHandler);
    }

    @Test
    public void shareHitsReachTheTrackerAndBreadcrumbsAndCrashesReachCrashReports() throws Exception {
        // a new process: the app's start sets up the tracker with the device as client
        Field instance = Analytics.class.getDeclaredField("analytics");
        instance.setAccessible(true);
        // Clearing the static field makes init build a new instance instead of reusing one left by
        // an earlier test.
        instance.set(null, null);
        Analytics.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.setupActivity(Activity.class);
        BranchShareHelper.shareGuide(activity, "Dinner by the canals", "https://restaurant.guru/articles/1", null);
        List<Map<String, String>> hits = appTracker(instance).getSentHits();
        assertEquals(1, hits.size());
        // Hit parameters use the measurement protocol's short keys: t is the hit type, ec the
        // category, ea the action and cid the client id.
        assertEquals("event", hits.get(0).get("t"));
        assertEquals("Share", hits.get(0).get("ec"));
        assertEquals("Article", hits.get(0).get("ea"));
        assertEquals(RestaurantGuide.getDeviceUuid(), hits.get(0).get("cid"));

        Utils.log("Location service: started");
        Utils.logError("Requesting location without permission");
        assertTrue(crashLog().contains("Location service: started"));
        // An error entry has a stack trace after the message, so only its start is matched.
        assertTrue(crashLog().stream().anyMatch(m -> m.startsWith("Requesting location without permission\n    at ")));

        // the app's handler logs an uncaught exception once and hands it on to the one it replaced
        List<Throwable> handedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationExceptionHandler());
        // The app's handler is installed a second time, yet the checks below still expect one
        // crash entry and one hand-off, to the lambda installed first.
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationExceptionHandler());
        IllegalStateException crash = new IllegalStateException("boom");
        Thread worker = new Thread(() -> {
            throw crash;
        });
        worker.start();
        // join returns only after the worker has died, which is after the default handler ran, so
        // the asserts see its effects.
        worker.join();
        assertEquals(1, handedOn.size());
        assertSame(crash, handedOn.get(0));
        assertEquals(1, crashLog().stream().filter(m -> m.startsWith("Uncaught exception \njava.lang.IllegalStateException: boom")).count());
    }

    private static Tracker appTracker(Field instance) throws Exception {
        Field trackers = Analytics.class.getDeclaredField("mTrackers");
        trackers.setAccessible(true);
        // The map's key type is read as a wildcard and the map is indexed by APP_TRACKER, which
        // makes the cast unchecked.
        return ((Map<?, Tracker>) trackers.get(instance.get(null))).get(Analytics.TrackerName.APP_TRACKER);
    }

    private static List<String> crashLog() {
        List<String> messages = new ArrayList<>();
        // Collects, in order, the message of each entry logged under the crash-report tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Crashlytics")) messages.add(item.msg);
        return messages;
    }
}
