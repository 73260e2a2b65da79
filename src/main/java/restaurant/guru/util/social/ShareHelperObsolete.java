/*
 * Static helpers that start share flows for a restaurant or for arbitrary text. share builds an
 * app chooser from the plain-text ACTION_SEND targets and adds Facebook and Google+ entries that
 * point at ShareActivity, with the content carried in extras. The Intent overloads of
 * shareFacebook and shareGooglePlus read those same extras back and open the respective SDK share
 * screen. Each Fragment overload forwards to its Activity version only while the fragment has an
 * activity.
 */
package restaurant.guru.util.social;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.plus.PlusShare;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import restaurant.guru.R;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.activity.ShareActivity;
import restaurant.guru.protocol.RestaurantFull;
import restaurant.guru.util.Utils;

public class ShareHelperObsolete {
    /**
     * Intent actions and extra keys, shared by the intents built here and the Intent overloads
     * that read them back.
     */
    public static final String SHARE_WITH_FACEBOOK_INTENT_ACTION = "com.informer.androidinformer.SHARE_WITH_FACEBOOK";
    public static final String SHARE_WITH_GOOGLE_PLUS_INTENT_ACTION = "com.informer.androidinformer.SHARE_WITH_GOOGLE_PLUS";
    public static final String SHARE_EXTRA_TITLE = "SHARE_EXTRA_TITLE";
    public static final String SHARE_EXTRA_TEXT = "SHARE_EXTRA_TEXT";
    public static final String SHARE_EXTRA_URL = "SHARE_EXTRA_URL";
    public static final String SHARE_EXTRA_IMG_URL = "SHARE_EXTRA_IMG_URL";

	private ShareHelperObsolete() {
		// Empty constructor to prevent instantiation
	}
	
	/**
	 * The title and body come from string resources formatted with the restaurant name. The link
	 * is restaurantFull.url, and no image is passed.
	 */
	public static void shareRestaurant(Activity activity, RestaurantFull restaurantFull) {
		String title = Utils.getString(R.string.share_title, restaurantFull.name);
		String text = Utils.getString(R.string.share_body, restaurantFull.name);
		
		share(activity, title, text, restaurantFull.url, null);
	}
    
    /**
     * Use with care, works only if Fragment is within Activity
     */
    public static void share(Fragment fragment, String title, String text, String url, String imgUrl) {
        // A fragment with no activity makes this call do nothing.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            share(activity, title, text, url, imgUrl);
        }
    }
    
    public static void share(Activity activity, String title, String text, String url, String imgUrl) {
        final PackageManager pm = activity.getPackageManager();
        List<Intent> targetShareIntents = new ArrayList<>();
        
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        
        Set<String> intentNames = new HashSet<>();
        // Flag 0 lists all matching activities, not only those that declare the default category.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
        for (ResolveInfo info : resInfo) {
            // remove duplicates
            if (intentNames.contains(info.activityInfo.packageName)) {
                continue;
            }
			
			// skip Facebook and Google+, they get their own entries below
			if (info.activityInfo.packageName.startsWith("com.facebook.katana") && isFacebookShareAvailable()) {
                continue;
            } else if (info.activityInfo.packageName.startsWith("com.google.android.apps.plus")) {
                continue;
            }
            
            // construct intent explicitly for each application other than Facebook and Google+
            Intent targetShareIntent = new Intent();
            // Each target gets an explicit component. Its extras carry the title as subject and
            // the url, not the text argument, as the body.
            targetShareIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            
            targetShareIntent.setAction(Intent.ACTION_SEND);
            targetShareIntent.setType("text/plain");
            targetShareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            targetShareIntent.putExtra(Intent.EXTRA_TEXT, url);
            targetShareIntent.setPackage(info.activityInfo.packageName);
            
			// Put Facebook first
            if (info.activityInfo.packageName.startsWith("com.facebook.katana")) {
                targetShareIntents.add(0, targetShareIntent);
            } else {
                targetShareIntents.add(targetShareIntent);
            }
            intentNames.add(info.activityInfo.packageName);
        }
        
        // construct the Google+ entry, shared through ShareActivity
        Intent googlePlusShareIntent = generateGooglePlusShareIntent(title, url);
        // The LabeledIntent shows its own label and an icon resource loaded from the given source
        // package.
        LabeledIntent googlePlusIntent = new LabeledIntent(googlePlusShareIntent,
                "com.informer.androidinformer", "Google+",
                R.drawable.google_plus_icon);
        targetShareIntents.add(0, googlePlusIntent);
        
		if (isFacebookShareAvailable()) {
			// construct the Facebook entry, shared through ShareActivity
			Intent facebookShareIntent = generateFacebookShareIntent(title, text, url, imgUrl);
			LabeledIntent facebookIntent = new LabeledIntent(facebookShareIntent, "com.informer.androidinformer", "Facebook",
					R.drawable.facebook_icon);
			targetShareIntents.add(0, facebookIntent);
		}
        
        // Example with apps A, B and C: the list [A,B,C] becomes [G,A,B,C] after Google+ is
        // inserted and [F,G,A,B,C] after Facebook. C, the last entry, becomes the chooser's main
        // intent, and [F,G,A,B] go in as initial intents.
        Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(targetShareIntents.size() - 1),
                activity.getResources().getString(R.string.share_chooser_title));
        // The chooser starts only when at least one intent remains after that removal. With both
        // special entries added, this holds even when no apps were found.
        if (targetShareIntents.size() > 0) {
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[] {}));
            activity.startActivity(chooserIntent);
        }
    }
    
    /**
     * Use with care, works only if Fragment is within Activity
     */
    public static void shareSimple(Fragment fragment, String title, String text) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            shareSimple(activity, title, text);
        }
    }
    
    /**
     * A plain chooser over all text-share apps, with title as subject and text as body and no
     * special entries.
     */
    public static void shareSimple(Activity activity, String title, String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        
        Intent chooserIntent = Intent.createChooser(shareIntent,
                activity.getResources().getString(R.string.share_chooser_title));
        activity.startActivity(chooserIntent);
    }
    
    /**
     * Use with care, works only if Fragment is within Activity
     */
    public static void shareGooglePlus(Fragment fragment, String text, String url) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            shareGooglePlus(activity, text, url);
        }
    }
	
    /**
     * Targets ShareActivity; share passes its title here as the text.
     */
    private static Intent generateGooglePlusShareIntent(String text, String url) {
        Intent intent = new Intent(RestaurantGuide.getContext(), ShareActivity.class);
        intent.setAction(SHARE_WITH_GOOGLE_PLUS_INTENT_ACTION);
        intent.putExtra(SHARE_EXTRA_TEXT, text);
        intent.putExtra(SHARE_EXTRA_URL, url);
        return intent;
    }
    
    public static void shareGooglePlus(Activity activity, String text, String url) {
        // PlusShare builds the intent from the text and content URL; Uri.parse needs a non-null
        // url.
        Intent shareIntent = new PlusShare.Builder(RestaurantGuide.getContext())
                .setType("text/plain")
                .setText(text)
                .setContentUrl(Uri.parse(url))
                .getIntent();
        
        activity.startActivity(shareIntent);
    }
    
    /**
     * Reads back the text and URL extras set by generateGooglePlusShareIntent.
     */
    public static void shareGooglePlus(Activity activity, Intent intent) {
        shareGooglePlus(activity, intent.getStringExtra(SHARE_EXTRA_TEXT), intent.getStringExtra(SHARE_EXTRA_URL));
    }
	
	/**
	 * Carries all four values as extras; imgUrl may be null, as shareRestaurant passes it.
	 */
	private static Intent generateFacebookShareIntent(String title, String text, String url, String imgUrl) {
        Intent intent = new Intent(RestaurantGuide.getContext(), ShareActivity.class);
        intent.setAction(SHARE_WITH_FACEBOOK_INTENT_ACTION);
        intent.putExtra(SHARE_EXTRA_TITLE, title);
        intent.putExtra(SHARE_EXTRA_TEXT, text);
        intent.putExtra(SHARE_EXTRA_URL, url);
        intent.putExtra(SHARE_EXTRA_IMG_URL, imgUrl);
        return intent;
    }
    
    /**
     * Reads back the four extras; a missing one arrives as null and the field checks below skip
     * it.
     */
    public static void shareFacebook(Activity activity, Intent intent) {
        shareFacebook(activity, intent.getStringExtra(SHARE_EXTRA_TITLE),
                intent.getStringExtra(SHARE_EXTRA_TEXT),
                intent.getStringExtra(SHARE_EXTRA_URL),
                intent.getStringExtra(SHARE_EXTRA_IMG_URL));
    }
    
    /**
     * Use with care, works only if Fragment is within Activity
     */
    public static void shareFacebook(Fragment fragment, String title, String text, String url, String imgUrl) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            shareFacebook(activity, title, text, url, imgUrl);
        }
    }
	
    /**
     * Each non-empty field is set on the link content, so a url alone still opens the dialog with
     * just the link. When all four are null or empty, nothing is shown and an error is logged.
     */
    public static void shareFacebook(Activity activity, String title, String text, String url, String imgUrl) {
        ShareDialog shareDialog = new ShareDialog(activity);
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        boolean hasData = false;
        
        if (title != null && title.length() > 0) {
            builder.setContentTitle(title);
            hasData = true;
        }
        
        if (text != null && text.length() > 0) {
            builder.setContentDescription(text);
            hasData = true;
        }
        
        if (url != null && url.length() > 0) {
            builder.setContentUrl(Uri.parse(url));
            hasData = true;
        }
        
        if (imgUrl != null && imgUrl.length() > 0) {
            builder.setImageUrl(Uri.parse(imgUrl));
            hasData = true;
        }
        
        if (hasData) {
            shareDialog.show(builder.build());
        } else {
            Utils.logError("No data passed to facebook share");
        }
    }

    /**
     * Returns true, so share always skips the Facebook app's own targets and adds the SDK entry
     * instead.
     */
    public static boolean isFacebookShareAvailable() {
		return true;
    }
}
