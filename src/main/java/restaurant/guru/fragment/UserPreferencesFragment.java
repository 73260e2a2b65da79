/*
 * Shows the user's preference grid. onCreateView binds the views and attaches a PreferencesAdapter
 * that reports edits through dataModified, which saves the map via StoredData. updatePreferences
 * picks a column count for the device and orientation, then reloads the stored preferences into
 * the adapter. It runs on activity creation, configuration change and resume, so the grid follows
 * rotation and returns current data.
 */
package restaurant.guru.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Map;

import restaurant.guru.R;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.adapter.PreferencesAdapter;
import restaurant.guru.util.StoredData;
import restaurant.guru.util.Utils;
import restaurant.guru.widgets.FilterView;

public class UserPreferencesFragment extends Fragment implements PreferencesAdapter.ActionListener {
    @BindView(R.id.prefrences)
    FilterView prefrences;
    @BindView(R.id.topCaption)
    TextView topCaption;

    private PreferencesAdapter adapter;

    public UserPreferencesFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params come only from the layout file's
        // defaults.
        View view = inflater.inflate(R.layout.user_preferences_fragment, null);
        ButterKnife.bind(this, view);
        topCaption.setTypeface(Utils.akrobatRegular);

        adapter = new PreferencesAdapter(getActivity(), this);
        prefrences.setAdapter(adapter);
        return view;

    }

    @Override
    public void dataModified(Map<String, Integer> data) {
        // Each edit is saved and StoredData updated at once, before the next refresh reads it
        // back.
        StoredData.setUserPreferences(getContext(), data, true);
        StoredData.update(getContext());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updatePreferences();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updatePreferences();
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePreferences();
    }

    public void updatePreferences() {
        // Tablet landscape gives 4 columns on small tablets and 5 on large ones, and other tablets
        // keep the previous count. Portrait and phones get 3.
        if (RestaurantGuide.isTablet()) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (RestaurantGuide.isSmallTablet()) {
                    prefrences.setColumnCount(4);
                } else if (RestaurantGuide.isLargeTablet()) {
                    prefrences.setColumnCount(5);

                }
            } else {
                prefrences.setColumnCount(3);
            }


        } else {
            prefrences.setColumnCount(3);
        }
        Map<String, Integer> data = StoredData.get(getContext()).getUserPreferences();
        // When no preferences are stored, the adapter keeps its current data.
        if (data != null && adapter != null) {
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        }
    }

}
