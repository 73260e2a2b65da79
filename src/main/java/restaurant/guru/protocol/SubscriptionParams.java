/*
 * Holds subscription offer settings: display intervals, background, texts, a feature list and
 * subscription options. It converts itself to and from a JSON string with Gson.
 */
package restaurant.guru.protocol;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import restaurant.guru.util.Utils;

public class SubscriptionParams implements Serializable {
    @SerializedName("show_pages_interval") private int showPagesInterval;
    @SerializedName("show_time_interval") private long showTimeInterval;

    @SerializedName("background_color") public int backgroundColor;
    @SerializedName("background") public String background;
    @SerializedName("subs_selling_text") public String sellingTitle;
    @SerializedName("subs_list_title") public String listTitle;
    @SerializedName("subs_list") public String[] featureList;
    @SerializedName("subscriptions") public Subscription[] subscriptions;
    @SerializedName("subscribe") public String menuButtonName;

    /**
     * Returns null instead of throwing when the array is missing or i is past its end. For a
     * length of 2, i 0 and 1 return entries and i 2 gives null.
     */
    public Subscription getSubscription(int i) {
        return subscriptions != null && subscriptions.length > 0 && subscriptions.length > i ? subscriptions[i] : null;
    }

    /**
     * The stored value is multiplied by 1000, so 30 becomes 30000.
     */
    public long getShowTimeInterval() {
        return showTimeInterval * 1000;
    }

    public int getShowPagesInterval() {
        return showPagesInterval;
    }

    /**
     * True for any non-null array, even an empty one.
     */
    public boolean hasSubscriptions() {
        return subscriptions != null;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * Null or empty input gives null, and so does JSON that Gson cannot parse, after the error is
     * logged. Callers must handle a null result.
     */
    public static SubscriptionParams fromJson(String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                return new Gson().fromJson(params, SubscriptionParams.class);
            } catch (JsonSyntaxException e) {
                Utils.logError(e);
            }
        }
        return null;
    }

    public static class Subscription implements Serializable {
        public String id;
        public String text;
    }
}
