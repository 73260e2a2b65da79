/*
 * Replaces the base suggestion search for one case: an empty query in places mode. In that case it
 * shows only default items, which are current location, point on map, and a city and mall. The
 * city and mall come from the stored user location, or from the current city when one is set. The
 * results list, empty view and loading panel are cleared. Every other mode or query goes to the
 * superclass.
 */
package restaurant.guru.fragment;

import android.text.TextUtils;
import android.view.View;

import restaurant.guru.command.CommandGetSuggests;
import restaurant.guru.expansions.Expansions;
import restaurant.guru.loader.SuggestsLoader;
import restaurant.guru.protocol.LocData;
import restaurant.guru.protocol.Place;
import restaurant.guru.util.StoredData;

public class SearchSuggestFragment extends AbstractSearchSuggestFragment {

    @Override
    protected void searchSuggest() {
        if (currentMode == CommandGetSuggests.SEARCH_MODE.PLACES && TextUtils.isEmpty(request.getQuery())) {
            adapter.clearDefaultItems();
            LocData locData = StoredData.get(getContext()).getUserLocation();
            Place currentCity = Expansions.getCurrentCity();
            if (currentCity != null) {
                // A known current city overrides the stored location; it is wrapped as a
                // server-sourced LocData at the city's coordinates.
                locData = new LocData(LocData.Source.Server, currentCity.geo.toLatLng(), currentCity);
            }
            adapter.setDefaultItems(currentLocItem, pointOnMapItem, locData.getCity(), locData.getMall());
            SuggestsLoader loader = getLoader();
            if (loader != null) {
                loader.needRefresh();
            }
            hideErrorMessage();
            // Clearing the results and hiding the empty view leaves only the default items on
            // screen.
            adapter.setData(null, "");
            adapter.setFullMode(null);
            adapter.setShowEmptyView(false);
            adapter.notifyDataSetChanged();
            loadingPanel.setVisibility(View.INVISIBLE);
        } else {
            super.searchSuggest();
        }
    }
}
