/*
 * Starts FusedLocationService when a broadcast arrives, but only when a location provider is on
 * and location permission is held. On Android O and later, it also needs some AbstractBaseActivity
 * to report that it is running.
 */
package restaurant.guru.services;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import restaurant.guru.activity.AbstractBaseActivity;

public class DeviceBootListener extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        boolean updateUser = locationUpdateEnabled(context);
        // From Android O on, starting a service from the background is restricted, so the start
        // then waits until an activity of the app is running.
        if (updateUser && (AbstractBaseActivity.isAnyRunning ||
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O)) {
            context.startService(new Intent(context, FusedLocationService.class));
        }
    }

    /**
     * True when the GPS or network provider is enabled and, on API 23 and up, fine or coarse
     * location is granted. Below API 23 permissions are granted at install, so only the provider
     * check counts.
     */
    private boolean locationUpdateEnabled(final Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = false;
        if (manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
            gps = true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return gps;
        }
        // ask is true only when neither permission is granted; either one is enough.
        boolean ask = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
        return (!ask && gps);
    }
}
