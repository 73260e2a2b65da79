/*
 * Builds an expansion archive from the sample data, checks the parsed properties entry and a few
 * archive entries, then starts the app and opens the "Canal-side dining" list to see that the
 * restaurants written into the archive reach the list screen. The first half reads only the zip;
 * the second half goes through the running app, so the order matters: the archive must exist
 * before the app is started.
 */
package restaurant.guru.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import restaurant.guru.AppStart;
import restaurant.guru.R;
import restaurant.guru.expansions.ExpansionProperties;

/** The data generator on the sample data set, and the app reading what it wrote. */
@RunWith(RobolectricTestRunner.class)
public class DataGeneratorActivityTest {

    @Test
    public void sampleDataBecomesAnExpansionWhoseRestaurantsTheAppShows() throws Exception {
        File expansion = AppStart.generateExpansion();
        try (ZipFile zip = new ZipFile(expansion)) {
            // The properties entry is JSON; Gson maps it onto ExpansionProperties, whose city,
            // mapTileLevels and imagesDir fields are then compared one by one.
            ExpansionProperties properties = new Gson().fromJson(
                    new InputStreamReader(zip.getInputStream(zip.getEntry("properties"))), ExpansionProperties.class);
            assertEquals("Amsterdam", properties.city.name);
            assertArrayEquals(new Integer[] {13, 14, 15}, properties.mapTileLevels);
            assertEquals("/images", properties.imagesDir);
            assertTrue(zip.getEntry("main.db").getSize() > 0);
            // Archive entry names start with a slash; the tile path begins with level 14, one of
            // the three levels listed in mapTileLevels.
            assertNotNull(zip.getEntry("/tiles/14/8414/5383.png"));
            assertNotNull(zip.getEntry("/images/rest_1_1.png"));
            // icons downloaded from the back end
            assertNotNull(zip.getEntry("/images/list_canal.png"));
            assertNotNull(zip.getEntry("/images/type_cafe.png"));
        }

        MainActivity main = AppStart.startApp();
        RecyclerView lists = main.findViewById(R.id.recommendationsRecycler);
        // Stays null if no row shows that exact title, and performClick below then throws, failing
        // the test.
        View canalSide = null;
        // getChildCount counts only the rows RecyclerView has laid out, not every adapter item, so
        // the list must be among the rows on screen.
        for (int i = 0; i < lists.getChildCount(); i++) {
            TextView title = lists.getChildAt(i).findViewById(R.id.title);
            if (title != null && title.getText().toString().equals("Canal-side dining"))
                canalSide = lists.getChildAt(i);
        }
        canalSide.performClick();
        Intent open = AppStart.followToNext(main, ListActivity.class);
        ListActivity list = Robolectric.buildActivity(ListActivity.class, open).setup().visible().get();
        RecyclerView restaurants = list.findViewById(R.id.restaurant_list);
        // Waits for at least four rows; the exact count of four is checked after the texts are
        // read.
        AppStart.waitFor(() -> restaurants.getAdapter().getItemCount() >= 4);
        // set 1 holds restaurants 1, 2, 4 and 6; each row shows name / type
        List<String> rows = AppStart.rowTexts(restaurants, R.id.title);
        assertEquals(4, rows.size());
        assertTrue(rows.containsAll(Arrays.asList("Grachtzicht / Restaurant", "Cafe Jordaanhoek / Cafe",
                "Trattoria Amstel / Restaurant", "Bistro Prinsengracht / Restaurant")));
    }
}
