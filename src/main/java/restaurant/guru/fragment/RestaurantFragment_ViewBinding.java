/*
 * Looks up the restaurant screen's views by id through Butter Knife utilities, stores them in the
 * fragment's fields, and nulls them all on unbind. It implements Unbinder directly, so unlike the
 * report dialog's binding it has no base binding to call. Construction binds once; a second unbind
 * throws.
 */
package restaurant.guru.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import restaurant.guru.R;
import restaurant.guru.widgets.FlowLayout;
import restaurant.guru.widgets.IconTextView;

public class RestaurantFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, which uses it to detect a repeated call.
     */
    private RestaurantFragment target;

    /**
     * source is the view tree searched for each id. Every required lookup throws
     * IllegalStateException naming the field if the id is absent or the view has another type, so
     * the layout must contain each required id below.
     */
    public RestaurantFragment_ViewBinding(RestaurantFragment target, View source) {
        this.target = target;

        // The section titles bind as TextViews; the quoted string only names the field in error
        // messages.
        target.mainTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mainTitle'", TextView.class);
        target.ratingsTitle = Utils.findRequiredViewAsType(source, R.id.ratings_title, "field 'ratingsTitle'", TextView.class);
        target.tagsTitle = Utils.findRequiredViewAsType(source, R.id.tags_title, "field 'tagsTitle'", TextView.class);
        target.phoneTitle = Utils.findRequiredViewAsType(source, R.id.phone_title, "field 'phoneTitle'", TextView.class);
        target.scheduleTitle = Utils.findRequiredViewAsType(source, R.id.schedule_title, "field 'scheduleTitle'", TextView.class);
        target.averagePriceTitle = Utils.findRequiredViewAsType(source, R.id.price_title, "field 'averagePriceTitle'", TextView.class);
        target.websiteTitle = Utils.findRequiredViewAsType(source, R.id.website_title, "field 'websiteTitle'", TextView.class);
        target.nearbyTitle = Utils.findRequiredViewAsType(source, R.id.nearby_title, "field 'nearbyTitle'", TextView.class);
        target.articlesTitle = Utils.findRequiredViewAsType(source, R.id.articles_title, "field 'articlesTitle'", TextView.class);
        target.reviewsTitle = Utils.findRequiredViewAsType(source, R.id.reviews_title, "field 'reviewsTitle'", TextView.class);
        target.featuresTitle = Utils.findRequiredViewAsType(source, R.id.features_title, "field 'featuresTitle'", TextView.class);
        // addressTitle is the one optional lookup: it is left null when the layout has no
        // address_title view, so code using it must check for null.
        target.addressTitle = Utils.findOptionalViewAsType(source, R.id.address_title, "field 'addressTitle'", TextView.class);
        target.menuButton = Utils.findRequiredViewAsType(source, R.id.menu_button, "field 'menuButton'", TextView.class);
        target.downloadImages = Utils.findRequiredViewAsType(source, R.id.download_images, "field 'downloadImages'", TextView.class);
        target.priceScore = Utils.findRequiredViewAsType(source, R.id.price_score, "field 'priceScore'", TextView.class);
        // cityRank is bound from the placesInCities id as a LinearLayout, so its field name and
        // its id differ.
        target.cityRank = Utils.findRequiredViewAsType(source, R.id.placesInCities, "field 'cityRank'", LinearLayout.class);
        target.openHours = Utils.findRequiredViewAsType(source, R.id.open_hours, "field 'openHours'", TextView.class);
        target.cuisines = Utils.findRequiredViewAsType(source, R.id.cuisine, "field 'cuisines'", TextView.class);
        target.mayBeClosed = Utils.findRequiredViewAsType(source, R.id.maybe_closed, "field 'mayBeClosed'", TextView.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
        target.website = Utils.findRequiredViewAsType(source, R.id.website, "field 'website'", TextView.class);
        target.averagePrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'averagePrice'", TextView.class);
        target.showTagsButton = Utils.findRequiredViewAsType(source, R.id.show_tags_button, "field 'showTagsButton'", TextView.class);
        // Views bound to a narrower type, such as ViewFlipper, IconTextView or FlowLayout, must be
        // that class or a subclass in the layout, or the type check throws.
        target.imageControlPanel = Utils.findRequiredViewAsType(source, R.id.image_control_panel, "field 'imageControlPanel'", ViewFlipper.class);
        target.addReviewButton = Utils.findRequiredViewAsType(source, R.id.add_review_button, "field 'addReviewButton'", TextView.class);
        // addReviewButton2 comes from the add_review_button_top id and is bound to its own field,
        // separate from addReviewButton.
        target.addReviewButton2 = Utils.findRequiredViewAsType(source, R.id.add_review_button_top, "field 'addReviewButton2'", TextView.class);
        target.addPhotoButton = Utils.findRequiredViewAsType(source, R.id.add_photo_btn, "field 'addPhotoButton'", TextView.class);
        target.showReviewsButton = Utils.findRequiredViewAsType(source, R.id.show_reviews_button, "field 'showReviewsButton'", TextView.class);
        target.bookButton = Utils.findRequiredViewAsType(source, R.id.book_button, "field 'bookButton'", IconTextView.class);
        target.navigateButton = Utils.findRequiredViewAsType(source, R.id.navigate_button, "field 'navigateButton'", IconTextView.class);
        target.wishlistButton = Utils.findRequiredViewAsType(source, R.id.wishlist_button, "field 'wishlistButton'", IconTextView.class);
        target.shareButton = Utils.findRequiredViewAsType(source, R.id.share_button, "field 'shareButton'", IconTextView.class);
        target.ratingsPanel = Utils.findRequiredViewAsType(source, R.id.ratings_panel, "field 'ratingsPanel'", LinearLayout.class);
        target.tagsPanel = Utils.findRequiredViewAsType(source, R.id.tags_panel, "field 'tagsPanel'", LinearLayout.class);
        target.screenshotPanel = Utils.findRequiredViewAsType(source, R.id.screenshots_panel, "field 'screenshotPanel'", LinearLayout.class);
        // nearbyList is typed only as ViewGroup, so any container class with this id satisfies the
        // lookup.
        target.nearbyList = Utils.findRequiredViewAsType(source, R.id.nearby_list, "field 'nearbyList'", ViewGroup.class);
        target.articlesList = Utils.findRequiredViewAsType(source, R.id.articles_list, "field 'articlesList'", LinearLayout.class);
        target.translateButton = Utils.findRequiredViewAsType(source, R.id.translateButton, "field 'translateButton'", TextView.class);
        target.reviewsList = Utils.findRequiredViewAsType(source, R.id.reviews_list, "field 'reviewsList'", LinearLayout.class);
        // awardsLayout uses findRequiredView with no type, so the field is a plain View and any
        // view class with this id is accepted.
        target.awardsLayout = Utils.findRequiredView(source, R.id.restaurant_awards, "field 'awardsLayout'");
        target.featuresLayout = Utils.findRequiredViewAsType(source, R.id.features, "field 'featuresLayout'", FlowLayout.class);
    }

    @Override
    public void unbind() {
        RestaurantFragment target = this.target;
        // Reading target, checking it, then nulling it makes a second unbind fail at once instead
        // of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here, including the optional addressTitle,
        // so the fragment drops its view references. A field added above needs a matching line
        // here.
        target.mainTitle = null;
        target.ratingsTitle = null;
        target.tagsTitle = null;
        target.phoneTitle = null;
        target.scheduleTitle = null;
        target.averagePriceTitle = null;
        target.websiteTitle = null;
        target.nearbyTitle = null;
        target.articlesTitle = null;
        target.reviewsTitle = null;
        target.featuresTitle = null;
        target.addressTitle = null;
        target.menuButton = null;
        target.downloadImages = null;
        target.priceScore = null;
        target.cityRank = null;
        target.openHours = null;
        target.cuisines = null;
        target.mayBeClosed = null;
        target.phone = null;
        target.website = null;
        target.averagePrice = null;
        target.showTagsButton = null;
        target.imageControlPanel = null;
        target.addReviewButton = null;
        target.addReviewButton2 = null;
        target.addPhotoButton = null;
        target.showReviewsButton = null;
        target.bookButton = null;
        target.navigateButton = null;
        target.wishlistButton = null;
        target.shareButton = null;
        target.ratingsPanel = null;
        target.tagsPanel = null;
        target.screenshotPanel = null;
        target.nearbyList = null;
        target.articlesList = null;
        target.translateButton = null;
        target.reviewsList = null;
        target.awardsLayout = null;
        target.featuresLayout = null;
    }
}
