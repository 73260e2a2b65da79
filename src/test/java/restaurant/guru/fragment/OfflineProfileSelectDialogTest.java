/*
 * Saves six offline profiles, of which only ids 2 and 5 have a downloaded page. It opens
 * OfflineProfileSelectDialog over a small host activity and checks that the list shows just those
 * two names. It also checks that tapping a row hands that profile to the host as ActionListener.
 * The RecyclerView is measured and laid out by hand so that its rows exist as child views to read
 * and click.
 */
package restaurant.guru.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import restaurant.guru.ORM.DatabaseHelper;
import restaurant.guru.ORM.OfflineProfile;
import restaurant.guru.R;

@RunWith(RobolectricTestRunner.class)
public class OfflineProfileSelectDialogTest {

    @Test
    public void onlyLoadedProfilesAreShownAndTheTappedOneIsPicked() {
        DatabaseHelper.loadAllData();
        for (int id = 1; id <= 6; id++) {
            DatabaseHelper.save(profile(id, id == 2 || id == 5));
        }
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        OfflineProfileSelectDialog.showDialog(host.getSupportFragmentManager());
        // Idling lets the dialog's fragment transaction run before the dialog is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        OfflineProfileSelectDialog dialog = (OfflineProfileSelectDialog) host.getSupportFragmentManager()
                .findFragmentByTag("offline_profiles_dialog");
        RecyclerView list = dialog.profileList;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        // Sets make the check independent of row order, while shown keeps the order for the click
        // below.
        assertEquals(new HashSet<>(Arrays.asList("Profile 2", "Profile 5")), new HashSet<>(shown));

        // The second row's name, read earlier, must match the profile the host received.
        list.getChildAt(1).performClick();
        assertEquals(shown.get(1), host.picked.getName());
    }

    /** A profile whose download is complete, or one with its pages still to come. */
    private static OfflineProfile profile(int id, boolean loaded) {
        OfflineProfile profile = new OfflineProfile(id, "Profile " + id);
        // Each profile expects one page and no tiles, images or cities. setPageDownloaded for page
        // 1 then completes loaded ones, with 10 * id as the second argument, for example 50 for id
        // 5.
        profile.setTotalPagesCount(1);
        profile.setTotalTilesCount(0);
        profile.setTotalImageCount(0);
        profile.setTotalCitiesCount(0);
        if (loaded) {
            profile.setPageDownloaded(1, 10 * id);
        }
        return profile;
    }

    /**
     * It is public and static so Robolectric can instantiate it. The dialog delivers the picked
     * profile through profileSelected.
     */
    public static class Host extends AppCompatActivity implements OfflineProfileSelectDialog.ActionListener {
        OfflineProfile picked;

        @Override
        public void profileSelected(OfflineProfile profile) {
            picked = profile;
        }
    }
}
