/*
 * Shows three wrapping wheel pickers for a weekday, a half-hour time slot and a gap of one to six,
 * and reports the choice to a listener as a day index, minutes since midnight and a gap. Every
 * wheel change restarts a one-second wait on the main thread, so the listener fires once after the
 * user stops scrolling. Showing the fragment again resets the wheels to the current time and
 * reports at once. The day wheel's position and the reported day differ by one with wraparound,
 * and setCurrentValues and getDay undo each other.
 */
package restaurant.guru.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.reflect.Field;
import java.util.Calendar;

import restaurant.guru.R;
import restaurant.guru.util.Utils;

public class DayTimePickerFragment extends Fragment implements NumberPicker.OnValueChangeListener {

    /**
     * Uses the main looper, so the delayed listener call runs on the UI thread, where the pickers
     * can be read.
     */
    private final Handler postValuesHandler = new Handler(Looper.getMainLooper());
    @BindView(R.id.dayPicker)
    NumberPicker dayPicker;
    @BindView(R.id.hourPicker)
    NumberPicker hourPicker;
    @BindView(R.id.gapPicker)
    NumberPicker gapPicker;
    private DayTimePickerListener listener;
    /**
     * Reads all three wheels when it runs, so a delayed call reports the latest values rather than
     * those of the change that scheduled it.
     */
    private final Runnable valuesChanged = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.valueChanged(getDay(), getHour(), getGap());
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.day_time_picker, container, false);
        ButterKnife.bind(this, rootView);
        // Keeps each picker out of the state its parent saves and restores, so after recreation
        // the wheels show what setupCurrentDayTime sets.
        dayPicker.setSaveFromParentEnabled(false);
        dayPicker.setSaveEnabled(true);
        hourPicker.setSaveFromParentEnabled(false);
        hourPicker.setSaveEnabled(true);
        gapPicker.setSaveFromParentEnabled(false);
        gapPicker.setSaveEnabled(true);
        setPickerDivider(dayPicker);
        setPickerDivider(hourPicker);
        setPickerDivider(gapPicker);
        String[] days = getResources().getStringArray(R.array.days_of_the_week_short);
        String[] hours = getHours();
        // Gap labels run from "+1" to "+6", so wheel index i shows i + 1, matching getGap.
        String[] gap = new String[6];
        for (int i = 0; i < gap.length; i++) {
            gap[i] = String.format("+%1$s", i + 1);
        }
        setPickerData(dayPicker, days);
        setPickerData(hourPicker, hours);
        setPickerData(gapPicker, gap);
        // Runs after setPickerData, because setValue is fitted into the range that call sets.
        setupCurrentDayTime();
        dayPicker.setOnValueChangedListener(this);
        hourPicker.setOnValueChangedListener(this);
        gapPicker.setOnValueChangedListener(this);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On showing, cancels any pending delayed report and reports the freshly reset values
        // right away, so no stale report arrives later.
        if (!hidden) {
            setupCurrentDayTime();
            postValuesHandler.removeCallbacks(valuesChanged);
            valuesChanged.run();
        }
    }

    private void setupCurrentDayTime() {
        Calendar calendar = Calendar.getInstance();
        int minutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        // Calendar weekdays count from 1, so subtracting 1 gives a zero-based wheel index.
        int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        dayPicker.setValue(day);
        // At 14:45, minutes is 885 and 885 / 30 = 29, which rounds down to the "2:30pm" or "14:30"
        // slot.
        hourPicker.setValue(minutes / 30);
        gapPicker.setValue(1);
    }

    public void setListener(DayTimePickerListener listener) {
        this.listener = listener;
    }

    /**
     * The range is set before the labels, so indexes 0 to length - 1 each have exactly one label.
     */
    private void setPickerData(NumberPicker picker, String[] data) {
        picker.setMinValue(0);
        picker.setMaxValue(data.length - 1);
        picker.setWrapSelectorWheel(true);
        picker.setDisplayedValues(data);
    }

    // Replaces the picker's private selection divider drawable via reflection.
    private void setPickerDivider(NumberPicker picker) {
        // Searches only fields declared on the picker's runtime class; if none is named
        // mSelectionDivider, the picker keeps its own divider.
        for (Field pf : picker.getClass().getDeclaredFields()) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.filter_divider);
                try {
                    pf.set(picker, d);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Builds 48 half-hour labels for a whole day.
    private String[] getHours() {
        boolean ampm = !android.text.format.DateFormat.is24HourFormat(getContext());
        String[] hours = new String[48];
        for (int i = 0; i < hours.length; i++) {
            int j = i / 2;
            if (ampm) {
                // Hours 13 to 23 are shifted down by 12, and hour 0 is shown as 12. For example,
                // i = 27 gives j = 13, shown as "1:30pm". Indexes from 24 upward get "pm".
                j = j > 12 ? j - 12 : (j == 0 ? 12 : j);
            }
            String mins = i % 2 == 0 ? "00" : "30";
            // In 24-hour mode hours are not padded, so i = 1 gives "0:30". In 12-hour mode i = 0
            // gives "12:00am" and i = 24 gives "12:00pm".
            hours[i] = ampm ? String.format("%1$s:%2$s%3$s", String.valueOf(j), mins, i >= 24 ? "pm" : "am") : String.format("%1$s:%2$s", String.valueOf(j), mins);
        }
        return hours;
    }

    public String getFormattedString() {
        // Day and time come from the displayed labels, while the gap is passed as the number
        // getGap would return.
        return Utils.getString(R.string.day_time_format, dayPicker.getDisplayedValues()[dayPicker.getValue()], hourPicker.getDisplayedValues()[hourPicker.getValue()], gapPicker.getValue() + 1);
    }

    public void setCurrentValues(int day, int min, int gap) {
        // If the wheel has seven entries (max 6), day 2 sets it to 3 and day 6 wraps to 0, and
        // getDay maps both back. min is floored to a half-hour slot, so 75 selects slot 2.
        dayPicker.setValue(day < dayPicker.getMaxValue() ? day + 1 : 0);
        hourPicker.setValue(min / 30);
        gapPicker.setValue(gap - 1);
    }

    public int getDay() {
        // Inverse of setCurrentValues: wheel value 0 reports the last index, and any other value
        // reports one less.
        return dayPicker.getValue() > 0 ? dayPicker.getValue() - 1 : dayPicker.getMaxValue();
    }

    public int getHour() {
        // Returns minutes since midnight, so slot 29 gives 870.
        return hourPicker.getValue() * 30;
    }

    public int getGap() {
        return gapPicker.getValue() + 1;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        postValuesHandler.removeCallbacks(valuesChanged);
        postValuesHandler.postDelayed(valuesChanged, 1000);
    }

    /**
     * hour is given in minutes since midnight, a multiple of 30, and gap runs from 1 to 6.
     */
    public interface DayTimePickerListener {
        void valueChanged(int day, int hour, int gap);
    }
}
