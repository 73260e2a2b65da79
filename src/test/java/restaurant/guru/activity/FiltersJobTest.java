package restaurant.guru.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import restaurant.guru.AppStart;
import restaurant.guru.R;

@RunWith(RobolectricTestRunner.class)
public class FiltersJobTest {

    static View rowWithTitle(RecyclerView list, String text) throws Exception {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppStart.waitFor(() -> true);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView title = holder.itemView.findViewById(R.id.title);
            System.out.println("ROW " + i + " " + (title != null ? title.getText() : null));
            if (title != null && title.getText().toString().equals(text))
                return holder.itemView;
        }
        return null;
    }

    @Test
    public void explore() throws Exception {
        MainActivity main = AppStart.startApp();
        RecyclerView lists = main.findViewById(R.id.recommendationsRecycler);
        View row = rowWithTitle(lists, "Popular");
        row.performClick();
        Intent open = AppStart.followToNext(main, ListActivity.class);
        ListActivity list = Robolectric.buildActivity(ListActivity.class, open).setup().visible().get();
        RecyclerView rl = list.findViewById(R.id.restaurant_list);
        AppStart.waitFor(() -> rl.getAdapter().getItemCount() > 3);
        System.out.println("LIST " + AppStart.shownTexts(rl, R.id.title) + " count=" + ((TextView) list.findViewById(R.id.filter_count)).getText());
        list.findViewById(R.id.filter_button).performClick();
        Intent filtersIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        FiltersActivity filters = Robolectric.buildActivity(FiltersActivity.class, filtersIntent).setup().visible().get();
        TextView count = filters.findViewById(R.id.restaurantsCount);
        settle(); System.out.println("STEP start " + count.getText());
        restaurant.guru.widgets.FilterView openF = filters.findViewById(R.id.openNowFilter);
        openF.getChildAt(0).performClick(); settle(); System.out.println("STEP opennow " + count.getText());
        openF.getChildAt(1).performClick(); settle(); System.out.println("STEP openat-now " + count.getText());
        androidx.fragment.app.Fragment full = filters.getSupportFragmentManager().findFragmentById(R.id.toggleContainer);
        restaurant.guru.fragment.DayTimePickerFragment picker = (restaurant.guru.fragment.DayTimePickerFragment) full.getChildFragmentManager().findFragmentById(R.id.dayHourPicker);
        android.widget.NumberPicker day = filters.findViewById(R.id.dayPicker), hour = filters.findViewById(R.id.hourPicker);
        day.setValue(2); hour.setValue(24); picker.onValueChange(hour, 0, 24);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        settle(); System.out.println("STEP openat-mon12 " + count.getText() + " " + picker.getDay() + " " + picker.getHour() + " " + picker.getGap());
        day.setValue(3); picker.onValueChange(day, 0, 3);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        settle(); System.out.println("STEP openat-tue12 " + count.getText());
        hour.setValue(8); picker.onValueChange(hour, 0, 8);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        settle(); System.out.println("STEP openat-tue04 " + count.getText());
        openF.getChildAt(1).performClick(); settle(); System.out.println("STEP openat-off " + count.getText());
        restaurant.guru.widgets.FilterView price = filters.findViewById(R.id.priceFilter);
        price.getChildAt(0).performClick(); settle(); System.out.println("STEP price1 " + count.getText());
        restaurant.guru.widgets.FilterView sets = filters.findViewById(R.id.setsFilter);
        for (int i = 0; i < sets.getChildCount(); i++) System.out.println("SET " + i + " " + ((TextView) sets.getChildAt(i).findViewById(R.id.text)).getText());
        sets.getChildAt(5).performClick(); settle(); System.out.println("STEP asian " + count.getText());
        restaurant.guru.widgets.FilterView dist = filters.findViewById(R.id.distanceFilter);
        dist.getChildAt(1).performClick(); settle(); System.out.println("STEP city " + count.getText());
        dist.getChildAt(0).performClick(); settle(); System.out.println("STEP radius " + count.getText());
        filters.findViewById(R.id.applyButton).performClick();
        org.robolectric.shadows.ShadowActivity sa = shadowOf(filters);
        System.out.println("RESULT " + sa.getResultCode() + " " + sa.getResultIntent());
        shadowOf(list).receiveResult(filtersIntent, sa.getResultCode(), sa.getResultIntent());
        settle();
        System.out.println("LIST2 " + AppStart.shownTexts(rl, R.id.title) + " count=" + ((TextView) list.findViewById(R.id.filter_count)).getText() + " vis=" + list.findViewById(R.id.filter_count).getVisibility());
        list.findViewById(R.id.filter_button).performClick();
        filtersIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        FiltersActivity filters2 = Robolectric.buildActivity(FiltersActivity.class, filtersIntent).setup().visible().get();
        TextView count2 = filters2.findViewById(R.id.restaurantsCount);
        settle(); System.out.println("STEP again " + count2.getText());
        shadowOf(filters2).clickMenuItem(R.id.menu_clear); settle(); System.out.println("STEP clear " + count2.getText());
        dump(filters2.getWindow().getDecorView(), "");
    }

    static void settle() throws Exception {
        long end = System.currentTimeMillis() + 1500;
        AppStart.waitFor(() -> System.currentTimeMillis() > end);
    }

    static void dump(View v, String ind) {
        String id = v.getId() > 0x1000000 ? v.getResources().getResourceEntryName(v.getId()) : String.valueOf(v.getId());
        String txt = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " sel=" + v.isSelected() + txt);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
