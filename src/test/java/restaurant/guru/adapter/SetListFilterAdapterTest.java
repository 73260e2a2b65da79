/*
 * Tests SetListFilterAdapter, which lists one filter set, here meals, or while searching the
 * matches from every set. It also tests the tab adapter that picks which set is shown. Filters are
 * parsed from JSON, and rows are read back as FilterAdapter.FilterItem to check name,
 * availability, type and selection.
 */
package restaurant.guru.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;

import com.google.gson.Gson;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import restaurant.guru.protocol.Filters;

@RunWith(RobolectricTestRunner.class)
public class SetListFilterAdapterTest {

    private final Application context = RuntimeEnvironment.getApplication();

    private static Filters filters(String json) {
        return new Gson().fromJson(json, Filters.class);
    }

    /**
     * Casts the row so tests can read its fields.
     */
    private FilterAdapter.FilterItem item(FilterAdapter adapter, int position) {
        return (FilterAdapter.FilterItem) adapter.getItem(position);
    }

    @Test
    public void setListShowsOneSetOrTheSearchMatchesOfAll() {
        Filters available = filters("{\"meals\": [{\"id\": 3, \"name\": \"Soup\", \"count\": 4}, {\"id\": 4, \"name\": \"Pie\", \"count\": 0}],"
                + " \"tag_meals\": [{\"id\": 9, \"name\": \"Terrace\", \"count\": 2}]}");
        SetListFilterAdapter adapter = new SetListFilterAdapter(context, available, null);
        adapter.setFilterType(FilterType.Meals);

        // Only the meals set is listed and the tag_meals entry is left out: two rows.
        assertEquals(2, adapter.getCount());
        assertEquals("Soup", item(adapter, 0).name);
        assertTrue(item(adapter, 0).available);
        // No restaurant has it: shown, but cannot be picked.
        assertFalse(item(adapter, 1).available);
        // a tap on a row picks it
        adapter.getView(0, null, new ListView(context)).performClick();
        assertTrue(adapter.isSelected(0));

        adapter.setSelected(Collections.singletonMap(3, "Soup"));
        // Search matches of every set; the selected meal stays selected.
        assertEquals(2, adapter.setFilteredData(filters("{\"meals\": [{\"id\": 3, \"name\": \"Soup\", \"count\": 1}],"
                + " \"tag_meals\": [{\"id\": 9, \"name\": \"Terrace\", \"count\": 1}]}")));
        // Row 1 comes from tag_meals, which the item type marks as Feature.
        assertEquals(FilterType.Feature, item(adapter, 1).type);
        assertTrue(adapter.isSelected(0));
        // An empty Filters gives no rows and returns 0.
        assertEquals(0, adapter.setFilteredData(new Filters()));

        // Leaving the search brings the set back.
        assertEquals(2, adapter.setFilteredData(null));
        // The full meals set is back, so Pie returns at position 1 even though its count is 0.
        assertEquals("Pie", item(adapter, 1).name);
    }

    @Test
    public void tabsCoverTheFourSetsWithOneAlwaysSelected() {
        // Built with 2 as the selection, which the assertions below show is the Meals tab.
        FilterAdapter tabs = SetListFilterAdapter.getTabAdapter(context, 2, null);

        assertEquals(4, tabs.getCount());
        assertEquals(FilterType.Meals, tabs.getSelected().type);
        // Tapping the selected tab keeps it selected.
        tabs.handleItemClick(2);
        assertEquals(2, tabs.getSelected().id);
        // Tab 3 selects Feature and replaces Meals as the one selected tab.
        tabs.handleItemClick(3);
        assertEquals(FilterType.Feature, tabs.getSelected().type);
    }
}
