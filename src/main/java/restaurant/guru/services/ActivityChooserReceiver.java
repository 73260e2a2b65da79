/*
 * Receives the broadcast sent after the user picks a target in the system share chooser. It reads
 * the share link and a JSON share object from the extras and passes them, with the chosen
 * component's lowercased string form, to BranchShareHelper.sendShareData.
 */
package restaurant.guru.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import restaurant.guru.RestaurantGuide;
import restaurant.guru.util.social.BranchShareHelper;

public class ActivityChooserReceiver extends BroadcastReceiver {
    public static final String SHARE_OBJECT_EXTRA = "SHARE_OBJECT";
    public static final String SHARE_LINK_EXTRA = "SHARE_LINK";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent == null) return;
        if (intent.getExtras() == null) return;
        try {
            final String link = intent.getExtras().getString(SHARE_LINK_EXTRA);
            final String objStr = intent.getExtras().getString(SHARE_OBJECT_EXTRA);
            // A malformed object string makes the JSONObject constructor throw JSONException,
            // which is caught below, so nothing is reported for that share.
            final JSONObject obj = new JSONObject(objStr);
            final Object component = intent.getExtras().get(Intent.EXTRA_CHOSEN_COMPONENT);
            // Without a chosen component in the extras, nothing is sent.
            if (component != null) {
                final String product = String.valueOf(component).toLowerCase();
                BranchShareHelper.sendShareData(RestaurantGuide.getContext(), link,
                        product, obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
