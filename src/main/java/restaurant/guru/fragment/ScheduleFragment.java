/*
 * Shows a weekly opening-hours schedule in seven rows. onCreateView inflates the layout, finds the
 * current-day dot and pairs each day label with its FlowLayout, slot 0 for Sunday through slot 6
 * for Saturday. setScheduleMap stores a map from day name to time strings, plus today's name, and
 * rebuilds every row. It must run after onCreateView, because fillScheduleContainer reads the
 * pairs and the dot. Each row gets one TextView per time range, or a single closed text; today's
 * row is bolded and the dot is moved onto it.
 */
package restaurant.guru.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.gridlayout.widget.GridLayout;

import java.util.List;
import java.util.Map;

import restaurant.guru.R;
import restaurant.guru.util.StaticConstants;
import restaurant.guru.util.Utils;
import restaurant.guru.widgets.FlowLayout;

public class ScheduleFragment extends Fragment {
    /**
     * Seven slots holding a label and a container per day; they stay null until onCreateView fills
     * them.
     */
    private Pair<TextView, FlowLayout>[] scheduleContainer = new Pair[7];
    private Map<String, List<String>> scheduleMap;
    private String dayOfWeek;
    private ImageView dot;

    public ScheduleFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.schedule_fragment, container, false);
        dot = view.findViewById(R.id.currentDayDot);
        // The slot order must match the order of StaticConstants.days, since fillScheduleContainer
        // reads days[i] against scheduleContainer[i].
        scheduleContainer[0] = new Pair<>((TextView) view.findViewById(R.id.sundayRowLabel), (FlowLayout) view.findViewById(R.id.sundayContainer));
        scheduleContainer[1] = new Pair<>((TextView) view.findViewById(R.id.mondayRowLabel), (FlowLayout) view.findViewById(R.id.modayContainer));
        scheduleContainer[2] = new Pair<>((TextView) view.findViewById(R.id.tuesdayRowLabel), (FlowLayout) view.findViewById(R.id.tuesdayContainer));
        scheduleContainer[3] = new Pair<>((TextView) view.findViewById(R.id.wednesdayRowLabel), (FlowLayout) view.findViewById(R.id.wednesdayContainer));
        scheduleContainer[4] = new Pair<>((TextView) view.findViewById(R.id.thursdayRowLabel), (FlowLayout) view.findViewById(R.id.thursdayContainer));
        scheduleContainer[5] = new Pair<>((TextView) view.findViewById(R.id.fridayRowLabel), (FlowLayout) view.findViewById(R.id.fridayContainer));
        scheduleContainer[6] = new Pair<>((TextView) view.findViewById(R.id.saturdayRowLabel), (FlowLayout) view.findViewById(R.id.saturdayContainer));

        return view;
    }

    public void setScheduleMap(Map<String, List<String>> scheduleMap, String dayOfWeek) {
        this.scheduleMap = scheduleMap;
        this.dayOfWeek = dayOfWeek;
        fillScheduleContainer();
    }

    private void fillScheduleContainer() {
        // With no map yet, nothing is drawn and the rows keep their layout defaults.
        if (scheduleMap == null) {
            return;
        }
        for (int i = 0; i < StaticConstants.days.length; i++) {
            String dayName = StaticConstants.days[i];
            List<String> timeList = scheduleMap.get(dayName);
            FlowLayout container = scheduleContainer[i].second;
            TextView label = scheduleContainer[i].first;
            label.setTypeface(Utils.robotoRegular);
            // The label's typeface is set even when the row has no container to fill.
            if (container == null) {
                continue;
            }
            // Clearing first lets setScheduleMap be called again without doubling the entries.
            container.removeAllViews();
            boolean workingTime = timeList != null && !timeList.isEmpty();
            if (!workingTime) {
                TextView timeRow = new TextView(getActivity());
                timeRow.setTypeface(Utils.robotoRegular);
                timeRow.setText(getResources().getString(R.string.closed));
                timeRow.setTextColor(ContextCompat.getColor(getContext(), R.color.text));
                container.addView(timeRow);
            } else {
                for (int k = 0; k < timeList.size(); k++) {
                    TextView timeRow = new TextView(getActivity());
                    // Every entry but the last gets a comma suffix, so ["10:00-14:00",
                    // "16:00-22:00"] renders as "10:00-14:00, " then "16:00-22:00"; a single entry
                    // gets no suffix.
                    String timeString = (timeList.size() > 1 && k < timeList.size() - 1) ? timeList.get(k) + ", " : timeList.get(k);
                    timeRow.setTypeface(Utils.robotoRegular);
                    timeRow.setText(timeString);
                    timeRow.setTextColor(ContextCompat.getColor(getContext(), R.color.text));
                    container.addView(timeRow);
                }
            }
            // A null dayOfWeek leaves all rows regular and the dot in place. Every row has at
            // least one child by now, so today's label is always bolded.
            if (dayOfWeek != null && dayName.equals(dayOfWeek)) {
                for (int j = 0; j < container.getChildCount(); j++) {
                    ((TextView) container.getChildAt(j)).setTypeface(((TextView) container.getChildAt(j)).getTypeface(), Typeface.BOLD);
                    label.setTypeface(label.getTypeface(), Typeface.BOLD);
                }
                // Move the dot to the row of the current day
                GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) dot.getLayoutParams();
                // Grid rows are offset by one from the slot index: Monday (slot 1) goes to row 0,
                // and Sunday (slot 0) wraps to row 6, the array length minus one.
                layoutParams.rowSpec = GridLayout.spec(i == 0 ? scheduleContainer.length - 1 : i - 1);
                dot.setLayoutParams(layoutParams);
            }
        }
    }
}
