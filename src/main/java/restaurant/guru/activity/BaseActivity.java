/*
 * Adds location rules shared by the screens built on it. The location service restarts on each
 * start. The nearby drawer item, or a current-location request made without a dialog, is refused
 * with an alert when StoredData says the user is outside the city. An accepted nearby request
 * clears stored filters and opens ListActivity with a Nearby recommendation sorted by smart
 * rating.
 */
package restaurant.guru.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import restaurant.guru.Enums;
import restaurant.guru.R;
import restaurant.guru.expansions.Expansions;
import restaurant.guru.loader.RecommendationsLoader;
import restaurant.guru.protocol.Place;
import restaurant.guru.protocol.Recommendation;
import restaurant.guru.util.StoredData;

public abstract class BaseActivity
        extends AbstractBaseActivity {

    @Override
    protected void onStart() {
        super.onStart();
        restartLocationService(true);
    }

    @Override
    protected boolean drawerMenuItemSelect(int itemId) {

        // Returns true for every item id, so the drawer treats all selections as handled.
        if (itemId == R.id.drawer_nearby) {
            if(!StoredData.get(this).isUserLocationInTheCity()){
                showLocationOutOfRangeAlert();
            } else {
                StoredData.clearFilterData(this);
                Recommendation recommendation = new Recommendation();
                recommendation.type = Enums.RecommendType.Nearby.getType();
                recommendation.order = Enums.Sort.SmartRating.getId();

                Intent listIntent = new Intent(BaseActivity.this, ListActivity.class);
                // REORDER_TO_FRONT brings an existing ListActivity forward instead of stacking a
                // second one.
                listIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                listIntent.putExtra("RECOMMENDATION", (Parcelable) recommendation);
                startActivity(listIntent);
            }
            return true;
        }

        return true;
    }

    @Override
    public void selectUserCurrentLocation(boolean showDialog) {
        // The alert replaces the request only when all of these hold: no dialog was asked for,
        // location providers are on, no permission request is needed (always so before Android M),
        // and the user is out of the city. In every other case the base method handles the
        // request.
        if(!showDialog && locationProvidersEnabled() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !locationPermissionRequired()) && !StoredData.get(this).isUserLocationInTheCity()) {
            showLocationOutOfRangeAlert();
            return;
        }
        super.selectUserCurrentLocation(showDialog);
    }

    private void showLocationOutOfRangeAlert() {
        Place currentCity = Expansions.getCurrentCity();

        String cityName;
        // Falls back to a default city name string when no current city is set.
        if (currentCity != null)
            cityName = currentCity.name;
        else cityName = getString(R.string.nearby_not_available_default_city_name);

        new AlertDialog.Builder(BaseActivity.this)
                .setTitle(R.string.nearby_not_available_title)
                .setMessage(getString(R.string.nearby_not_available, cityName))
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create().show();
    }

    /**
     * The list holds only the current city, or is empty when none is set.
     */
    protected List<Place> getNearbyCities(RecommendationsLoader recommendationsLoader) {
        List<Place> cities = new ArrayList<>();

        Place city = Expansions.getCurrentCity();
        if (city != null)
            cities.add(city);

        return cities;
    }

    public void showOfflineMode() {
    }

}
