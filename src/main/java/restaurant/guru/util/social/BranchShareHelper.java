/*
 * Shares a guide article, a restaurant or a restaurant list as a Branch short link. Each share
 * method builds a BranchUniversalObject and LinkProperties, then shareWithBranch creates the short
 * URL asynchronously and shows a share UI. On Android M and later this is the system chooser,
 * whose choice reaches ActivityChooserReceiver by broadcast with the link and the object as JSON.
 * On older versions it is a DialogPlus sheet styled by DialogPlusShareStyle, whose result
 * sendShareData reports to the server. List shares carry their recommendation, location and filter
 * as Base64 Java serialization, which fromBase64String reads back, accepting only primitives,
 * arrays and classes from a few packages.
 */
package restaurant.guru.util.social;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;

import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ListHolder;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

import org.json.JSONObject;

import restaurant.guru.R;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.analytics.Analytics;
import restaurant.guru.analytics.AnalyticsEvent;
import restaurant.guru.command.CommandStatShare;
import restaurant.guru.fragment.RestaurantFilterData;
import restaurant.guru.protocol.LocData;
import restaurant.guru.protocol.Recommendation;
import restaurant.guru.protocol.RestaurantFull;
import restaurant.guru.protocol.UserProfile;
import restaurant.guru.services.ActivityChooserReceiver;
import restaurant.guru.util.StoredData;
import restaurant.guru.util.Utils;

public class BranchShareHelper {
    /**
     * Package names, in preference order, that the older share sheet includes; they come from
     * COMMON_SHARE_APPS.toString.
     */
    public static String[] getPreferredAppsForShare() {
        return new String[]{COMMON_SHARE_APPS.GMAIL.toString(), COMMON_SHARE_APPS.TELEGRAMM.toString(),
                COMMON_SHARE_APPS.FACEBOOK.toString(), COMMON_SHARE_APPS.TWITTER.toString(),
                COMMON_SHARE_APPS.MESSAGE.toString(), COMMON_SHARE_APPS.SKYPE.toString(),
                COMMON_SHARE_APPS.SLACK.toString()};
    }

    /**
     * The subject is set only when the title has non-whitespace text. The body is the description,
     * a newline and the URL, so "Great place" and a link become "Great place\n" followed by the
     * link.
     */
    public static Intent createBranchIntent(String textTitle, String textDescription, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        if (textTitle != null && textTitle.trim().length() > 0) {
            intent.putExtra(Intent.EXTRA_SUBJECT, textTitle);
        }

        String shareBodyText = textDescription + "\n" + url;
        intent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
        return intent;
    }

    enum COMMON_SHARE_APPS {
        FACEBOOK("com.facebook.katana"),
        FACEBOOK_MESSENGER("com.facebook.orca"),
        TWITTER("com.twitter.android"),
        MESSAGE(".mms"),
        EMAIL("com.google.android.email"),
        WHATS_APP("com.whatsapp"),
        TELEGRAMM("org.telegram.messenger"),
        SLACK("com.slack"),
        SKYPE("com.skype.raider"),
        WECHAT("jom.tencent.mm"),
        GMAIL("com.google.android.gm"),
        GPLUS("com.google.android.app.plus");

        private String name = "";

        // Stores the package name the share sheet matches against
        COMMON_SHARE_APPS(String name) {
            this.name = name;
        }

        /**
         * Returns the package string, not the constant's name, which getPreferredAppsForShare
         * depends on.
         */
        @Override
        public String toString() {
            return this.name;
        }
    }

    /**
     * Adds layout, column count, gravity and a minimum preferred-app count to Branch's
     * ShareSheetStyle for the DialogPlus sheet; the setters return this so they can be chained.
     */
    static class DialogPlusShareStyle extends ShareSheetStyle {

        enum Layout {
            List,
            Grid
        }

        private int gridColumnCount = 3;
        private Layout layout = Layout.List;
        private int gravity = Gravity.BOTTOM;
        private int minPreferredAppsCount = 0;

        DialogPlusShareStyle(Context context, String moreOptionTitle, String copyUrlSuccessMessage) {
            super(context, moreOptionTitle, copyUrlSuccessMessage);
        }

        DialogPlusShareStyle setGridColumnCount(int count) {
            gridColumnCount = count;
            return this;
        }

        DialogPlusShareStyle setLayout(Layout value) {
            layout = value;
            return this;
        }

        DialogPlusShareStyle setGravity(int value) {
            gravity = value;
            return this;
        }

        DialogPlusShareStyle setMinPreferredAppsCount(int value) {
            minPreferredAppsCount = value;
            return this;
        }

        int getMinPreferredAppsCount() {
            return minPreferredAppsCount;
        }

        int getGravity() {
            return gravity;
        }

        int getGridColumnCount() {
            return gridColumnCount;
        }

        /**
         * Grid gives a GridHolder with the current column count; List, the default, gives a
         * ListHolder.
         */
        Holder getLayoutHolder() {
            switch (layout) {
                case Grid:
                    return new GridHolder(gridColumnCount);
                default:
                    return new ListHolder();
            }
        }
    }

    /**
     * Does nothing when either link part is null. By the order of the constructor's arguments, the
     * title doubles as the sheet's more-option title and the body as its copy-success message.
     */
    private static void shareWithBranch(final Activity activity, final String title, final String bodyText, final BranchUniversalObject branchUniversalObject, final LinkProperties linkProperties) {
        if (branchUniversalObject == null || linkProperties == null) {
            return;
        }

        final DialogPlusShareStyle shareSheetStyle = new DialogPlusShareStyle(activity, title, bodyText);

        boolean isTablet = RestaurantGuide.isTablet();
        // Tablets get 4 columns centred and phones 3 at the bottom; the minimum preferred-app
        // count is twice the columns, so 8 or 6. The style is built on every version but used only
        // in the pre-M branch.
        shareSheetStyle.setGridColumnCount(isTablet ? 4 : 3).setMinPreferredAppsCount(shareSheetStyle.getGridColumnCount() * 2).setLayout(DialogPlusShareStyle.Layout.Grid).setGravity(isTablet ? Gravity.CENTER : Gravity.BOTTOM).includeInShareSheet(getPreferredAppsForShare());

        branchUniversalObject.generateShortUrl(activity, linkProperties, new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, BranchError error) {
                // If Branch fails to create the link, no share UI is shown.
                if (error != null) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    JSONObject branchProps = branchUniversalObject.convertToJson();

                    Intent broadcastIntent = new Intent(activity, ActivityChooserReceiver.class);
                    broadcastIntent.putExtra("SHARE_LINK", url);

                    if (branchProps != null) {
                        broadcastIntent.putExtra("SHARE_OBJECT", branchProps.toString());
                    }

                    // Request code 0 with FLAG_UPDATE_CURRENT makes each share reuse one pending
                    // broadcast and replace its extras with this link.
                    PendingIntent copyIntent = PendingIntent.getBroadcast(activity, 0, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    Intent newIntent = createBranchIntent(title, bodyText, url);

                    // The chooser calls this IntentSender when the user picks a target, which is
                    // how ActivityChooserReceiver learns of the share.
                    Intent chooserIntent = Intent.createChooser(newIntent, title, copyIntent.getIntentSender());

                    activity.startActivity(chooserIntent);
                } else {
                    ShareDialogPlusManager shareManager = new ShareDialogPlusManager();
                    // Show the DialogPlus share sheet on older Android devices
                    shareManager.shareLink(activity, url, shareSheetStyle, new Branch.BranchLinkShareListener() {
                        @Override
                        public void onShareLinkDialogLaunched() {
                        }

                        @Override
                        public void onShareLinkDialogDismissed() {
                        }

                        @Override
                        public void onLinkShareResponse(String sharedLink, String sharedChannel,
                                                        BranchError error) {
                            // The share is reported whatever error value comes back.
                            sendShareData(activity, sharedLink, sharedChannel, branchUniversalObject.convertToJson());
                            Utils.log(String.format("Share branch link success via %s", sharedChannel));
                        }

                        @Override
                        public void onChannelSelected(String channelName) {
                        }
                    });
                }
            }
        });
    }

    public static void shareGuide(final Activity activity, String text, String url, String photoUrlSmall) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Guides always use the app name as the title and the given text as the body.
        final String title = "Restaurant Guru";
        final String bodyText = text;

        BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                .setCanonicalIdentifier("item/restaurant")
                .setTitle(title)
                .setContentImageUrl(photoUrlSmall);
        // $web_only and $fallback_url direct people who open the link to the guide's web URL.
        LinkProperties linkProperties = new LinkProperties()
                .setFeature("sharing")
                .addControlParameter("$web_only", "true")
                .addControlParameter("$fallback_url", url);

        shareWithBranch(activity, title, bodyText, branchUniversalObject, linkProperties);
        // The hit is sent as soon as the share starts, before the link is created or any target is
        // chosen.
        Analytics.sendHit(AnalyticsEvent.SHARE_ARTICLE);
    }

    public static void shareRestaurant(final Activity activity, RestaurantFull restaurantFull) {
        if (restaurantFull == null) {
            return;
        }

        long id = restaurantFull.id;
        final String title = Utils.getString(R.string.share_title, restaurantFull.name);
        final String bodyText = Utils.getString(R.string.share_body, restaurantFull.name);
        String photoUrlSmall = restaurantFull.getPhotoUrl();

        // The restaurant id travels in the link as text metadata.
        BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                .setCanonicalIdentifier("item/restaurant")
                .setTitle("Restaurant Guru")
                .setContentImageUrl(photoUrlSmall)
                .setContentMetadata(new ContentMetadata().addCustomMetadata("restaurantId", String.valueOf(id)));
        LinkProperties linkProperties = new LinkProperties()
                .setFeature("sharing")
                .addControlParameter(Branch.REDIRECT_DESKTOP_URL, restaurantFull.url);

        shareWithBranch(activity, title, bodyText, branchUniversalObject, linkProperties);
        Analytics.sendHit(AnalyticsEvent.SHARE_RESTAURANT);
    }

    public static void shareList(final Activity activity, Recommendation recommendation, LocData location, RestaurantFilterData filter, String initialUrl, String listTitle) {
        if (filter == null) {
            return;
        }

        final String title = Utils.getString(R.string.list_share_title, listTitle);
        final String bodyText = Utils.getString(R.string.list_share_body, listTitle);

        // Each of the three objects is serialized and Base64-encoded into metadata, and
        // fromBase64String turns it back into an object.
        BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                .setCanonicalIdentifier("item/restaurant_list")
                .setTitle("Restaurant Guru")
                .setContentMetadata(new ContentMetadata()
                        .addCustomMetadata("list_recommendation", toBase64String(recommendation))
                        .addCustomMetadata("list_location", toBase64String(location))
                        .addCustomMetadata("list_filter", toBase64String(filter)));
        LinkProperties linkProperties = new LinkProperties()
                .setFeature("sharing")
                .addControlParameter(Branch.REDIRECT_DESKTOP_URL, initialUrl);

        branchUniversalObject.getShortUrl(activity, linkProperties);

        shareWithBranch(activity, title, bodyText, branchUniversalObject, linkProperties);
        Analytics.sendHit(AnalyticsEvent.SHARE_LIST);
    }

    /**
     * Returns null after logging any decode or read failure, including a refused class.
     */
    public static Object fromBase64String(String encoded) {
        Object result = null;
        ObjectInputStream stream = null;
        try {
            byte[] bytes = Base64.decode(encoded.getBytes(), Base64.DEFAULT);
            stream = new ObjectInputStream(new ByteArrayInputStream(bytes)) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    Class<?> type = super.resolveClass(desc);
                    // Runs for every class the stream names, so a nested field of a refused type
                    // fails the whole read.
                    if (!isShareableClass(type)) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in shared data");
                    }
                    return type;
                }

                @Override
                protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                    // Proxy classes are always refused.
                    throw new InvalidClassException("Unexpected proxy class in shared data");
                }
            };
            result = stream.readObject();
        } catch (Exception e) {
            Utils.logError(e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Utils.logError(e);
                }
            }
        }
        return result;
    }

    /**
     * Array types are unwrapped to their element type, and primitives pass. Any other class passes
     * only if its package is exactly java.lang or java.util, or its name starts with
     * restaurant.guru. For example, java.util.HashMap has package java.util and passes, while
     * java.util.concurrent.ConcurrentHashMap has package java.util.concurrent and is refused.
     */
    private static boolean isShareableClass(Class<?> type) {
        while (type.isArray()) {
            type = type.getComponentType();
        }
        if (type.isPrimitive()) {
            return true;
        }
        String name = type.getName();
        int dot = name.lastIndexOf('.');
        String pkg = dot < 0 ? "" : name.substring(0, dot);
        return name.startsWith("restaurant.guru.") || pkg.equals("java.lang") || pkg.equals("java.util");
    }

    /**
     * The DEFAULT flag adds line breaks to the output, and the DEFAULT decode in fromBase64String
     * accepts them.
     */
    public static String toBase64String(Serializable object) {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        ObjectOutputStream stream = null;
        try {
            stream = new ObjectOutputStream(result);
            stream.writeObject(object);
            stream.close();
        } catch (Exception e) {
            Utils.logError(e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Utils.logError(e);
                }
            }
        }

        return Base64.encodeToString(result.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Sends nothing when no user profile is stored; otherwise it reports the channel, the
     * profile's social id, the link and the link data.
     */
    public static void sendShareData(Context context, String link, String channel, JSONObject linkData) {
        StoredData storedData = StoredData.get(context);
        UserProfile userProfile = storedData.getUserProfile();

        if (userProfile != null) {
            CommandStatShare command = new CommandStatShare(channel, userProfile.socialId, link, linkData, null);
            command.execute();
        }
    }
}
