/*
 * Runs the app through AppStart against its BackendServer and checks the subscription offer on
 * list screens. Without saved params no offer appears. After FiltersData.saveSubscriptionParams,
 * the next ListActivity shows SubscriptionDialogFragment filled from PARAMS, and an open_remind
 * statistic is posted. After the offer is closed, show_time_interval and show_pages_interval are
 * exercised: with over a second passed, two list builds show nothing and the third shows the offer
 * and posts again. openFirstList finds a home-screen collection that starts ListActivity. offerIn
 * builds that activity from the recorded intent and returns the dialog under its tag, or null.
 */
package restaurant.guru.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import restaurant.guru.AppStart;
import restaurant.guru.R;
import restaurant.guru.activity.ListActivity;
import restaurant.guru.activity.MainActivity;
import restaurant.guru.protocol.SubscriptionParams;
import restaurant.guru.server.BackendServer;
import restaurant.guru.util.FiltersData;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionDialogFragmentTest {

    /**
     * The Java literal gives the JSON text a backslash escape that parses to a backslash and an n,
     * which features_title must show as a line break. The two subs_list items give two feature
     * rows, and the two subscriptions fill the short and long buttons with their id as tag.
     */
    private static final String PARAMS = "{\"show_pages_interval\":2,\"show_time_interval\":1,\"background_color\":-16744448,"
            + "\"subs_selling_text\":\"Eat better\",\"subs_list_title\":\"Premium\\\\nfeatures\",\"subs_list\":[\"No ads\",\"Offline maps\"],"
            + "\"subscriptions\":[{\"id\":\"month\",\"text\":\"1 month\"},{\"id\":\"year\",\"text\":\"1 year\"}]}";

    @Test
    public void listShowsTheSavedOfferReportsItAndWaitsThePagesAndTimeBeforeTheNext() throws Exception {
        BackendServer server = AppStart.server();
        MainActivity main = AppStart.startApp();
        // a new process has shown no offer yet; the params as a lists response saves them
        Field shown = FiltersData.class.getDeclaredField("shownSubscription");
        shown.setAccessible(true);
        shown.set(null, false);
        // without saved params (only an online lists response has them) the list opens with no offer
        assertNull(offerIn(openFirstList(main)));
        FiltersData.saveSubscriptionParams(SubscriptionParams.fromJson(PARAMS));
        // The statistics already posted are counted, so the new open_remind record is found at
        // index reported.
        int reported = stats(server).size();

        Intent list = openFirstList(main);
        SubscriptionDialogFragment offer = offerIn(list);
        assertNotNull(offer);
        View view = offer.getView();
        assertEquals("Eat better", ((TextView) view.findViewById(R.id.selling_text)).getText().toString());
        assertEquals("Premium\nfeatures", ((TextView) view.findViewById(R.id.features_title)).getText().toString());
        assertEquals(2, ((ViewGroup) view.findViewById(R.id.feature_list_container)).getChildCount());
        TextView month = view.findViewById(R.id.btn_sub_short);
        assertEquals("1 month", month.getText().toString());
        assertEquals("month", month.getTag());
        assertEquals("1 year", ((TextView) view.findViewById(R.id.btn_sub_long)).getText().toString());
        // background_color from PARAMS must arrive as the colour of the ColorDrawable in subs_bg.
        assertEquals(0xFF008000, ((ColorDrawable) ((ImageView) view.findViewById(R.id.subs_bg)).getDrawable()).getColor());
        // The statistic is posted in the background, so the test waits until exactly one new one
        // is recorded.
        AppStart.waitFor(() -> stats(server).size() == reported + 1);
        assertEquals("open_remind", stats(server).get(reported).get("type"));
        // The whole params object is sent as JSON text, checked here by one fragment of it.
        assertTrue(stats(server).get(reported).get("subscription_params").contains("\"subs_selling_text\":\"Eat better\""));

        // no billing: a buy button leaves the offer open
        month.performClick();
        assertTrue(offer.getDialog().isShowing());
        view.findViewById(R.id.close_button).performClick();
        // Closing must remove the fragment before the interval counting below starts.
        AppStart.waitFor(() -> !offer.isAdded());

        // a second has passed, and two pages must be seen before the next reminder
        Thread.sleep(1100);
        // Each offerIn builds a new ListActivity from the same intent. With show_pages_interval 2,
        // the first two builds must show no offer and the third must.
        assertNull(offerIn(list));
        assertNull(offerIn(list));
        assertNotNull(offerIn(list));
        // The second reminder must post its own statistic, making two after the saved count.
        AppStart.waitFor(() -> stats(server).size() == reported + 2);
    }

    /** Taps the home screen's collections until one opens a list. */
    private static Intent openFirstList(MainActivity main) throws Exception {
        // RecyclerView.findViewHolderForAdapterPosition gives null for rows that are not laid out.
        // Each row is therefore scrolled to and given a waitFor round before its itemView is
        // clicked.
        RecyclerView lists = main.findViewById(R.id.recommendationsRecycler);
        for (int i = 0; i < lists.getAdapter().getItemCount(); i++) {
            lists.scrollToPosition(i);
            AppStart.waitFor(() -> true);
            lists.findViewHolderForAdapterPosition(i).itemView.performClick();
            // getNextStartedActivity removes the recorded intent. An item that opens another
            // screen is skipped, and a later ListActivity intent is not confused with it.
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && ListActivity.class.getName().equals(next.getComponent().getClassName())) return next;
        }
        throw new AssertionError("no list on the home screen");
    }

    private static SubscriptionDialogFragment offerIn(Intent list) throws Exception {
        ListActivity activity = Robolectric.buildActivity(ListActivity.class, list).setup().get();
        AppStart.waitFor(() -> true);
        return (SubscriptionDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("subscription_dialog");
    }

    private static List<Map<String, String>> stats(BackendServer server) {
        // Only posts to the subscription statistics path count, so other app traffic does not
        // shift the indices used above.
        return server.posted().stream().filter(p -> "/api/v1/stat/subscription".equals(p.get("path"))).collect(Collectors.toList());
    }
}
