/*
 * Each test gets a fresh BackendServer and a bare AppCompatActivity host, whose fragment manager
 * shows ReportDialogFragment. send fills the shown dialog's e-mail and message fields and clicks
 * Send. It then waits until the server has recorded one more post and the dialog has left the
 * host. The test then reads both posts in order. The dialog opened with "101" and a null second id
 * must post object_type photo. The one opened with an empty first id and "review-7" must post
 * review with that id as object_id.
 */
package restaurant.guru.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import restaurant.guru.server.BackendServer;
import restaurant.guru.util.PortProvider;

/**
 * The report dialog filled in and sent to the back-end stand-in, once for a photo and once for a review.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportDialogTest {

    private BackendServer server;
    private AppCompatActivity host;

    @Before
    public void start() throws Exception {
        server = BackendServer.start(0);
        // The port is set before the host is built, so every report from this test goes to this
        // server.
        PortProvider.setRequestPort(RuntimeEnvironment.getApplication(), server.port());
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void photoReportIsSentAsPhotoAndReviewReportAsReview() throws Exception {
        ReportDialogFragment.showDialog(host.getSupportFragmentManager(), "101", null);
        send("Not this restaurant");
        ReportDialogFragment.showDialog(host.getSupportFragmentManager(), "", "review-7");
        send("Spam");

        // posted holds the records in arrival order, so index 0 is the photo report sent first.
        List<Map<String, String>> posted = server.posted();
        assertEquals(2, posted.size());
        assertEquals("101", posted.get(0).get("object_id"));
        assertEquals("photo", posted.get(0).get("object_type"));
        assertEquals("anna@example.org", posted.get(0).get("email"));
        assertEquals("Not this restaurant", posted.get(0).get("message"));
        assertEquals("review-7", posted.get(1).get("object_id"));
        assertEquals("review", posted.get(1).get("object_type"));
    }

    /** Types an e-mail and the text, presses Send and waits until the report is kept. */
    private void send(String message) throws InterruptedException {
        // Idling first lets the showDialog transaction finish, so findFragmentByTag finds the
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ReportDialogFragment dialog = (ReportDialogFragment) host.getSupportFragmentManager().findFragmentByTag("report_dialog");
        dialog.emailInputLayout.getEditText().setText("anna@example.org");
        dialog.reportInputLayout.getEditText().setText(message);
        // Counting before the click tells the new post apart from those of earlier send calls.
        int before = server.posted().size();
        dialog.sendButton.performClick();
        // Both conditions matter. The post proves the request arrived, and the dialog's removal
        // keeps the next showDialog from finding this one under the same tag.
        waitFor(() -> server.posted().size() > before && !dialog.isAdded());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Each round idles the main looper and sleeps 10 ms so background work can progress. After
        // ten seconds an AssertionError ends the test instead of hanging.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
