/*
 * Base for fragments that show filter lists. It keeps one FilterAdapter per FilterType, filled by
 * subclasses, and offers lookup, selection and clear helpers over them. In onCreate it captures
 * the host activity as FilterProvider and FilterListener when the host implements them; the notify
 * methods do nothing without a listener. The ratings button flips ratingsVisible, re-tints itself
 * and reports the new state, and the sets button asks the listener to open the Set filter.
 * Subclasses refresh their lists in updateFilters.
 */
package restaurant.guru.fragment;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import restaurant.guru.R;
import restaurant.guru.adapter.FilterAdapter;
import restaurant.guru.adapter.FilterType;
import restaurant.guru.protocol.Filters;
import restaurant.guru.protocol.Place;

/**
 * базовый класс для фрагментов, обрабатывающих списки фильтров
 */
public abstract class BaseFilterFragment extends Fragment {

    enum FiltersComposition {
        FULL, SEARCH, MALL
    }

    /**
     * Empty until a subclass registers adapters. Helpers treat a type with no adapter as having no
     * items or selection.
     */
    protected Map<FilterType, FilterAdapter> adapters = new HashMap<>();
    protected FilterAdapter.FilterProvider filterProvider;
    protected FilterAdapter.FilterListener filterListener;
    /**
     * Ratings start shown, and each click on the ratings button flips this flag.
     */
    protected boolean ratingsVisible = true;

    @BindView(R.id.showRatings)
    protected ImageView showRatings;

    @BindView(R.id.showRatingsSeparator)
    View separator;

    protected final View.OnClickListener showRatingsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // XOR with true flips the flag: true becomes false and false becomes true.
            ratingsVisible ^= true;
            updateShowRatingsButton();
            notifyRatingsChanged();
        }
    };

    protected final View.OnClickListener showSetsListener = v -> {
            if (filterListener != null) {
                filterListener.openFilters(EnumSet.of(FilterType.Set));
            }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either interface is optional. A host that lacks one leaves that field null.
        if (getActivity() instanceof FilterAdapter.FilterProvider)
            filterProvider = (FilterAdapter.FilterProvider) getActivity();
        if (getActivity() instanceof FilterAdapter.FilterListener) {
            filterListener = (FilterAdapter.FilterListener) getActivity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public abstract void updateFilters(boolean hard, @NonNull RestaurantFilterData searchResponse,
                                       @Nullable Filters modifiedFilters, @Nullable Place newCenter);

    public void setShowRatingsVisible(boolean visible) {
        if (showRatings != null) {
            showRatings.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (separator != null){
                separator.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Marks the button selected and tints its background green only while ratings are visible.
     */
    protected final void updateShowRatingsButton() {
        if (showRatings == null) {
            return;
        }

        Drawable drawable = showRatings.getBackground();

        showRatings.setSelected(ratingsVisible);
        // The old tint is cleared first so switching ratings off removes the green.
        drawable.setColorFilter(null);
        if (ratingsVisible)
            drawable.setColorFilter(ContextCompat.getColor(getContext(),
                    R.color.light_green), PorterDuff.Mode.SRC_IN);
        showRatings.setBackground(drawable);
    }

    public final boolean containsItem(FilterType type, FilterAdapter.FilterItem item) {
        FilterAdapter adapter = adapters.get(type);
        // A type with no adapter reports false instead of failing.
        return adapter != null && adapter.contains(item);
    }

    public final boolean hasSelected(FilterType type) {
        FilterAdapter adapter = adapters.get(type);
        return adapter != null && adapter.hasSelected();
    }

    public final void clearFilter(FilterType type) {
        FilterAdapter adapter = adapters.get(type);
        if (adapter != null)
            adapter.clear();
    }

    public final void clearAllFilters() {
        for (FilterAdapter adapter : adapters.values()) {
            adapter.clear();
        }
    }

    public final void notifyFilterChanged(FilterType filterType) {
        if (filterListener != null) {
            filterListener.applyFilters(filterType);
        }
    }

    public final void notifyRatingsChanged() {
        if (filterListener != null) {
            filterListener.onRatingsVisibilityChanged(ratingsVisible);
        }
    }
}
