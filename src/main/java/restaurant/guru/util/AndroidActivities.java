/*
 * Launches other apps for the user: the dialer for a phone number, a chooser of map and navigation
 * apps for a place, and a browser for a URL, plus a builder for a static map image URL. Each
 * launcher checks for, or catches, the case where no app can take the intent and then shows a
 * toast or dialog instead. The public format strings are URI templates filled by String.format
 * position, where a double coordinate prints via toString, so 55.75 and 37.62 give
 * "geo:55.75,37.62".
 */
package restaurant.guru.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import restaurant.guru.R;

public class AndroidActivities
{
    /**
     * In the static map template %1$s and %2$s recur so the marker sits at the map centre; %5$s is
     * the marker style and %6$s is trailing query text.
     */
    static final public String geoSchemeFormat = "geo:%1$s,%2$s";
    static final public String geoSchemeFormatWithAddress = "geo:%1$s,%2$s?q=%3$s";
    static final public String googleDirectionFormat = "google.navigation:q=%1$s,%2$s";
    static final public String yandexDirectionFormat = "yandexmaps://maps.yandex.ru/?rtext=%1$s,%2$s~%3$s,%4$s&rtt=pd";
    static final public String googleWebDirectionFormat = "http://maps.google.com/maps?f=d&saddr=%1$s,%2$s&daddr=%3$s,%4$s";
    static final public String googleStaticMapFormat = "http://maps.google.com/maps/api/staticmap?center=%1$s,%2$s&zoom=17&size=%3$sx%4$s&markers=%5$s|%1$s,%2$s&sensor=false&%6$s";
    static final public String googleWebMapFormat = "https://www.google.com/maps/search/?api=1&query=%s";


    /**
     * Opens the dialer with the number filled in rather than placing the call, and phone is
     * concatenated into the tel: URI without encoding. When no dialer exists, a cancelable dialog
     * titled with the number shows noNumberText.
     */
    public static void makeCall(@NonNull Context context, String phone, String noNumberText)
    {
        Uri uri = Uri.parse("tel:" + phone);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);

        // Checked first so a missing dialer gets the dialog; the try still covers a launch that
        // fails after the check.
        if( context.getPackageManager().queryIntentActivities(intent, 0).size() > 0 )
        {
            try
            {
                context.startActivity(intent);
            }
            catch (Exception e)
            {
                Toast.makeText(context, R.string.no_phone_call, Toast.LENGTH_LONG).show();
            }
        }
        else
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle(phone);
            alertDialogBuilder.setMessage(noNumberText);
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.cancel();
                }
            });
            alertDialogBuilder.create().show();
        }
    }

    /**
     * Entries are keyed by package name so each app is listed once, and later steps replace
     * earlier ones: geo viewers first, then Yandex routing from the stored current location, then
     * Google Maps navigation, so an app that can route opens with the route. Browser directions
     * are tried only when nothing matched, and with no app at all a toast is shown.
     */
    public static void navigateOnMap(@NonNull Context context, double latitude, double longitude, String address)
    {
        PackageManager packageManager = context.getPackageManager();
        LatLng currentUserLocation = StoredData.get(context).getCurrentLocation();
        Map<String, LabeledIntent> localMapApps = new HashMap<>();
        boolean hasAddress = !TextUtils.isEmpty(address);
        // Only exactly 0,0 counts as missing; latitude 0 with longitude 12.5 is still a location.
        boolean hasCoordinates = latitude != 0 || longitude != 0;
        Uri geoUri;
        if (hasCoordinates)
        {
            geoUri = Uri.parse(String.format(geoSchemeFormat, latitude, longitude));
        }
        else
        {
            // Example: 0,0 with address "Main St 1" gives "geo:0.0,0.0?q=Main%20St%201"; without
            // an address the query is empty.
            geoUri = Uri.parse(String.format(geoSchemeFormatWithAddress, latitude, longitude, hasAddress ? Uri.encode(address) : ""));
        }

        Intent intentMaps = new Intent(Intent.ACTION_VIEW, geoUri);
        List<ResolveInfo> mapInfos = packageManager.queryIntentActivities(intentMaps, 0);
        for (ResolveInfo resolveInfo : mapInfos)
        {
            // Only the first activity per package is kept for the geo intent.
            if( localMapApps.keySet().contains(resolveInfo.activityInfo.packageName) )
            {
                continue;
            }

            Intent intent = new Intent();
            intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(geoUri);

            localMapApps.put(resolveInfo.activityInfo.packageName, new LabeledIntent(intent, resolveInfo.activityInfo.packageName, resolveInfo.loadLabel(packageManager), resolveInfo.icon));
        }

        // Routing needs a start point, so it is offered only when a current location is stored.
        if( hasCoordinates && currentUserLocation != null )
        {
            Uri yandexDirectionUri = Uri.parse(String.format(yandexDirectionFormat, currentUserLocation.latitude, currentUserLocation.longitude, latitude, longitude));
            List<ResolveInfo> yandexInfos = packageManager.queryIntentActivities(new Intent(Intent.ACTION_VIEW, yandexDirectionUri), 0);
            for (ResolveInfo resolveInfo : yandexInfos)
            {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(yandexDirectionUri);

                // No duplicate check here, so put replaces a geo entry from the same package with
                // this route intent.
                localMapApps.put(resolveInfo.activityInfo.packageName, new LabeledIntent(intent, resolveInfo.activityInfo.packageName, resolveInfo.loadLabel(packageManager), resolveInfo.icon));
            }
        }

        // Now check the Google map navigator
        if( hasCoordinates )
        {
            // Now create an Intent that will start a navigation
            Uri googleNavigationUri =Uri.parse(String.format(googleDirectionFormat, latitude, longitude));
            Intent intentNavigation = new Intent(Intent.ACTION_VIEW, googleNavigationUri);
            // Limited to the Google Maps package, so only that app is queried, and it replaces any
            // earlier entry for that package.
            intentNavigation.setPackage("com.google.android.apps.maps");
            List<ResolveInfo> navigationInfos = packageManager.queryIntentActivities(intentNavigation, 0);
            for (ResolveInfo resolveInfo : navigationInfos)
            {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(googleNavigationUri);

                localMapApps.put(resolveInfo.activityInfo.packageName, new LabeledIntent(intent, resolveInfo.activityInfo.packageName, resolveInfo.loadLabel(packageManager), resolveInfo.icon));
            }
        }

        // Fallback only when no app matched: handlers of the http directions URI, such as
        // browsers, become the choices.
        if( localMapApps.isEmpty() && hasCoordinates && currentUserLocation != null )
        {
            Uri googleWebNavigationUri = Uri.parse(String.format(googleWebDirectionFormat, currentUserLocation.latitude, currentUserLocation.longitude, latitude, longitude));
            List<ResolveInfo> mapWebInfos = packageManager.queryIntentActivities(new Intent(Intent.ACTION_VIEW, googleWebNavigationUri), 0);
            for (ResolveInfo resolveInfo : mapWebInfos)
            {
                if( localMapApps.keySet().contains(resolveInfo.activityInfo.packageName) )
                {
                    continue;
                }

                Intent intent = new Intent();
                intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(googleWebNavigationUri);

                localMapApps.put(resolveInfo.activityInfo.packageName, new LabeledIntent(intent, resolveInfo.activityInfo.packageName, resolveInfo.loadLabel(packageManager), resolveInfo.icon));
            }
        }

        if( localMapApps.isEmpty() )
        {
            Toast.makeText(context, R.string.no_map_app, Toast.LENGTH_LONG).show();
        }
        else
        {
            // Now create a Chooser intent
            Uri anyUri = Uri.parse("mapsSchemeNeverToBee:1,2,3");
            // The chooser's own target is an unrelated scheme; the collected intents, given as
            // EXTRA_INITIAL_INTENTS, form the listed choices.
            final Intent intentChooser = Intent.createChooser(new Intent(Intent.ACTION_VIEW, anyUri), context.getResources().getString(R.string.navigate_to));

            // Add in the Intents to the chooser
            if( localMapApps.size() > 0 )
            {
                intentChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, localMapApps.values().toArray(new LabeledIntent[localMapApps.values().size()]));
            }
            // And start the Activity
            context.startActivity(intentChooser);
        }
    }

    public static void openWebPage(@NonNull Context context, CharSequence urlString)
    {
        try
        {
            Matcher matcher = Patterns.WEB_URL.matcher(urlString);
            if( matcher.matches() )
            {
                Uri uri = Uri.parse(urlString.toString());
                if( TextUtils.isEmpty(uri.getScheme()) )
                {
                    uri = Uri.parse("http://" + urlString);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
            else
            {
                Toast.makeText(context, R.string.invalid_url, Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e)
        {
            Toast.makeText(context, R.string.could_not_open_browser, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a static map URL centred on lat,lng at zoom 17 and size w by h, with a red marker at
     * that point. The API key string is added only when a context is given, so null yields a URL
     * without it.
     */
    public static String getStaticMapUrl(Context context, double lat, double lng, int w, int h)
    {
        String mapKey = context != null ? String.format("&key=%1s", context.getResources().getString(R.string.map_api_key)) : "";

        return String.format(googleStaticMapFormat, lat, lng, w, h, "color:red", mapKey);
    }
}
