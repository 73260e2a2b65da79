/*
 * Covers the restaurant page from start to finish on the app that AppStart starts: the record it
 * shows and the system intents it sends, the photo gallery, the wish list across simulated
 * restarts, the report, review and photo forms posted to the local BackendServer, sharing through
 * links that reopen the app, and articles. openPage builds the page for an id and waits until its
 * title shows; the other helpers read texts and rows. Tests that check posts read server.posted()
 * by index, so they note what is already there before acting.
 */
package restaurant.guru.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.branch.indexing.BranchUniversalObject;
import io.realm.Realm;
import io.branch.referral.util.LinkProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import restaurant.guru.AppStart;
import restaurant.guru.ORM.DatabaseConfiguration;
import restaurant.guru.ORM.RecentRestaurant;
import restaurant.guru.R;
import restaurant.guru.adapter.RestaurantsListAdapter;
import restaurant.guru.fragment.ImageFragment;
import restaurant.guru.server.BackendServer;
import restaurant.guru.util.StoredData;
import restaurant.guru.util.Wishlist;

/**
 * What the restaurant page does, each from the app's start on the sample data (AppStart) and, where the
 * page calls it, the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RestaurantPageTest {

    /** The page as a list opens it from the home screen, once its restaurant is shown. */
    private static ActivityController<RestaurantPageActivity> openPage(MainActivity main, int id) throws Exception {
        // The page is built from a new intent carrying RESTAURANT_ID and returned as its
        // controller, so tests can later hand the same activity new intents.
        ActivityController<RestaurantPageActivity> page = Robolectric.buildActivity(RestaurantPageActivity.class,
                new Intent(main, RestaurantPageActivity.class).putExtra("RESTAURANT_ID", id)).setup().visible();
        // With no previous name, the wait ends as soon as any title shows.
        waitForName(page.get(), null);
        return page;
    }

    private static void waitForName(RestaurantPageActivity page, String old) throws InterruptedException {
        TextView title = page.findViewById(R.id.title);
        // The title must be shown, non-empty and different from old; after newIntent, that is how
        // the switch to another restaurant is detected, while null as old accepts any text.
        AppStart.waitFor(() -> title.isShown() && title.getText().length() > 0 && !title.getText().toString().equals(old));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts shown under the view. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Depth first: a shown TextView's text comes before its children's, and hidden TextViews
        // are skipped, so the list follows what is on screen in layout order.
        if (view instanceof TextView && view.isShown()) texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void restaurantPageShowsTheOfflineRecordAndHandsActionsToTheSystem() throws Exception {
        MainActivity main = AppStart.startApp();
        ActivityController<RestaurantPageActivity> controller = openPage(main, 1);
        RestaurantPageActivity page = controller.get();
        View root = page.findViewById(R.id.page_scroll);

        // The page joins the name and the type with a line break.
        assertEquals("Grachtzicht\nRestaurant", text(root, R.id.title));
        assertEquals("Dutch", text(root, R.id.cuisine));
        Spanned price = (Spanned) ((TextView) root.findViewById(R.id.price_score)).getText();
        // The end of the first ForegroundColorSpan in the price score gives how many of its
        // characters are coloured; 3 here.
        assertEquals(3, price.getSpanEnd(price.getSpans(0, price.length(), ForegroundColorSpan.class)[0]));
        assertEquals("EUR 30-45", text(root, R.id.price));
        assertTrue(text(root, R.id.address).startsWith("Herengracht 168"));
        assertEquals(Arrays.asList("Free Wi-Fi", "Takes reservations", "Terrace"),
                AppStart.shownTexts(root.findViewById(R.id.features), R.id.title));
        // the tags toggle's arrow has a size, so it shows
        assertTrue(((TextView) root.findViewById(R.id.show_tags_button)).getCompoundDrawables()[0].getBounds().width() > 0);
        assertEquals(Arrays.asList("Trip", "Google"), AppStart.shownTexts(root.findViewById(R.id.ratings_panel), R.id.title));
        // the city ranks: the common one and, folded, the last of its order
        assertEquals(Arrays.asList("#2 of 7 restaurants in Amsterdam", "#2 of 3 in Dutch classics  "),
                AppStart.shownTexts(root.findViewById(R.id.placesInCities), R.id.number));
        assertEquals(Arrays.asList("Anna", "Mark"), AppStart.shownTexts(root.findViewById(R.id.reviews_list), R.id.authorText));

        // hours per day, Monday closed, and today's state with the dot on today's row (rows Monday first)
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // On a Monday the closed text is expected, on any other day the opening hours.
        assertEquals(today == Calendar.MONDAY ? page.getString(R.string.closed_today)
                : page.getString(R.string.opens_at, "12:00-22:00"), text(root, R.id.open_hours));
        assertEquals(Collections.singletonList("12:00-22:00"), texts(root.findViewById(R.id.sundayContainer)));
        assertEquals(Collections.singletonList("Closed"), texts(root.findViewById(R.id.modayContainer)));
        GridLayout.LayoutParams dot = (GridLayout.LayoutParams) root.findViewById(R.id.currentDayDot).getLayoutParams();
        // The rows run Monday first, so a day number maps to row day - 2 and Sunday to row 6; on a
        // Wednesday (4) the dot sits in row 2.
        assertEquals(GridLayout.spec(today == Calendar.SUNDAY ? 6 : today - 2), dot.rowSpec);

        // Opening the page has left a recent-restaurant record for id 1.
        assertEquals(1, RecentRestaurant.getRestaurants(Collections.singleton(1)).size());

        // call, navigate and website go to a dialer, a map app and a browser of the device
        ShadowPackageManager apps = shadowOf(page.getPackageManager());
        // Dialer and maps activities are registered with the filters that filter() builds, so the
        // page's implicit intents resolve and are recorded.
        ComponentName dialer = new ComponentName("com.example.dialer", "Dial");
        ComponentName maps = new ComponentName("com.example.maps", "Map");
        apps.addActivityIfNotPresent(dialer);
        apps.addActivityIfNotPresent(maps);
        apps.addIntentFilterForActivity(dialer, filter(Intent.ACTION_DIAL, "tel"));
        apps.addIntentFilterForActivity(maps, filter(Intent.ACTION_VIEW, "geo"));
        root.findViewById(R.id.book_button).performClick();
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+31 20 555 0101", call.getData().toString());
        root.findViewById(R.id.navigate_button).performClick();
        // Navigation starts a chooser; its first initial intent is aimed at the maps component
        // registered above.
        Intent[] choices = (Intent[]) shadowOf(page).getNextStartedActivity().getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(maps, choices[0].getComponent());
        assertEquals("geo:52.3741,4.8896", choices[0].getData().toString());
        root.findViewById(R.id.website).performClick();
        assertEquals("https://example.com/restaurant/1", shadowOf(page).getNextStartedActivity().getDataString());

        // another restaurant in place: its award; then an unknown id: the error row
        controller.newIntent(new Intent(page, RestaurantPageActivity.class).putExtra("RESTAURANT_ID", 6));
        waitForName(page, "Grachtzicht\nRestaurant");
        assertEquals(View.VISIBLE, root.findViewById(R.id.restaurant_awards).getVisibility());
        assertEquals("«Guide pick 2019»", text(root.findViewById(R.id.restaurant_awards), R.id.title));
        // An id the data does not contain ends with the page's message layout shown.
        controller.newIntent(new Intent(page, RestaurantPageActivity.class).putExtra("RESTAURANT_ID", 99));
        View error = page.findViewById(R.id.message_layout);
        AppStart.waitFor(error::isShown);
    }

    private static IntentFilter filter(String action, String scheme) {
        // Implicit startActivity intents resolve only against filters with CATEGORY_DEFAULT, so
        // the category is added next to the action and scheme.
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        return filter;
    }

    @Test
    public void galleryOpensAtTheTappedPhotoLoadedFromTheBackEnd() throws Exception {
        MainActivity main = AppStart.startApp();
        RestaurantPageActivity page = openPage(main, 4).get();
        // the strip's thumbnails come from the expansion
        ImageView thumbnail = page.findViewById(R.id.second_left_image);
        // The thumbnail's drawable loads after the page starts, so the click waits for it.
        AppStart.waitFor(() -> thumbnail.getDrawable() != null);
        thumbnail.performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, open).setup().visible().get();

        ViewPager pager = gallery.findViewById(R.id.image_pager);
        // The tapped thumbnail is the second photo, so the pager opens at index 1 while the title
        // counts from one.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2 / 2", gallery.getSupportActionBar().getTitle().toString());
        ImageFragment shown = null;
        // Finds the pager fragment whose ITEM argument ends with the second photo's file, matching
        // by URL rather than by fragment index; if none matches, shown stays null and the next
        // check throws.
        for (Fragment fragment : gallery.getSupportFragmentManager().findFragmentByTag("PAGER_TAG").getChildFragmentManager().getFragments()) {
            GalleryActivity.ImageItem item = fragment.getArguments().getParcelable("ITEM");
            if (item.fullUrl.endsWith("/images/rest_4_2_w1000.png")) shown = (ImageFragment) fragment;
        }
        // The full-size URL points at the local server's port, so the photo is loaded from that
        // server.
        assertTrue(((GalleryActivity.ImageItem) shown.getArguments().getParcelable("ITEM")).fullUrl
                .startsWith("http://127.0.0.1:" + AppStart.server().port() + "/"));
        View progress = shown.getView().findViewById(R.id.progress_bar);
        // the progress goes once Glide has the photo from the stand-in
        AppStart.waitFor(() -> progress.getVisibility() == View.GONE);
        assertTrue(((ImageView) shown.getView().findViewById(R.id.image)).getDrawable() != null);
    }

    @Test
    public void wishListKeepsTheHeartedRestaurantsAcrossRestarts() throws Exception {
        // restart empties Wishlist's static sets first, so restaurants hearted in earlier tests in
        // the same process do not carry into this one.
        MainActivity main = restart();
        ActivityController<RestaurantPageActivity> controller = openPage(main, 1);
        RestaurantPageActivity page = controller.get();
        TextView heart = page.findViewById(R.id.wishlist_button);
        heart.performClick();
        // After one tap, the heart button offers removal.
        assertEquals(page.getString(R.string.remove_from_wishlist), heart.getText().toString());
        controller.newIntent(new Intent(page, RestaurantPageActivity.class).putExtra("RESTAURANT_ID", 6));
        waitForName(page, "Grachtzicht\nRestaurant");
        heart.performClick();
        // The drawer item's title carries the count of hearted restaurants, two after hearting
        // restaurants 1 and 6.
        assertEquals("Wishlist (2)", drawerWishlist(main).getTitle().toString());

        // the drawer opens the wish list: both restaurants; the heart of a row takes one off
        main.onNavigationItemSelected(drawerWishlist(main));
        WishlistActivity wishlist = Robolectric.buildActivity(WishlistActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().visible().get();
        RecyclerView list = wishlist.findViewById(R.id.list);
        // This class's rowTitles reads only attached children, so the wait for two rows needs both
        // rows laid out on screen.
        AppStart.waitFor(() -> rowTitles(list).size() == 2);
        assertEquals(new HashSet<>(Arrays.asList("Grachtzicht / Restaurant", "Bistro Prinsengracht / Restaurant")), new HashSet<>(rowTitles(list)));
        // Tapping the heart in the Bistro row takes that restaurant off the list.
        rowOf(list, "Bistro Prinsengracht / Restaurant").findViewById(R.id.wish_item).performClick();
        AppStart.waitFor(() -> rowTitles(list).equals(Collections.singletonList("Grachtzicht / Restaurant")));

        // the database writer, which waits for a quiet 300 ms, stores the two pages as recently viewed: the app
        // still starts after its database changed
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        AppStart.waitFor(() -> {
            // Each poll opens its own Realm in try-with-resources, so every instance it opens is
            // closed again.
            try (Realm realm = Realm.getInstance(DatabaseConfiguration.main())) {
                return realm.where(RecentRestaurant.class).findAll().size() == 2;
            }
        });
        main = restart();
        // After the restart the count comes from what was stored: one restaurant is left.
        assertEquals("Wishlist (1)", drawerWishlist(main).getTitle().toString());
        controller = openPage(main, 1);
        heart = controller.get().findViewById(R.id.wishlist_button);
        // The page still shows restaurant 1 as hearted after the restart; the tap then removes the
        // last entry.
        assertEquals(page.getString(R.string.remove_from_wishlist), heart.getText().toString());
        heart.performClick();

        main = restart();
        assertEquals("Wishlist", drawerWishlist(main).getTitle().toString());
        main.onNavigationItemSelected(drawerWishlist(main));
        // This wish list is not made visible; idling the main looper lets the adapter load, and it
        // must then be empty.
        wishlist = Robolectric.buildActivity(WishlistActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RestaurantsListAdapter) ((RecyclerView) wishlist.findViewById(R.id.list)).getAdapter()).isEmpty());
    }

    /** A new process of the app: Wishlist's static sets go with it, the default preferences stay. */
    private static MainActivity restart() throws Exception {
        // The sets are private static fields, reached by reflection and emptied one by one; a
        // renamed field makes getDeclaredField throw NoSuchFieldException.
        for (String set : new String[]{"currentSet", "addedSet", "deletedSet"}) {
            Field field = Wishlist.class.getDeclaredField(set);
            field.setAccessible(true);
            ((Set<?>) field.get(null)).clear();
        }
        // Preferences and the database are left alone, as they would outlive a new process.
        return AppStart.startApp();
    }

    private static MenuItem drawerWishlist(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_drawer)).getMenu().findItem(R.id.drawer_wishlist);
    }

    private static List<String> rowTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Only attached children are read, and rows without a title view are skipped, so rows off
        // screen are not listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    private static View rowOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null && title.getText().toString().equals(name)) return list.getChildAt(i);
        }
        // Fails the test when no attached row shows that title.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void reportsAreCheckedThenSentToTheBackEnd() throws Exception {
        MainActivity main = AppStart.startApp();
        BackendServer server = AppStart.server();
        // The number of posts already on the server is taken first, so this test's two reports are
        // found at before and before + 1.
        int before = server.posted().size();
        RestaurantPageActivity page = openPage(main, 1).get();
        // the review row's report button (this offline build keeps it hidden, its handler is in place)
        ((ViewGroup) page.findViewById(R.id.reviews_list)).getChildAt(0).findViewById(R.id.report_button).performClick();
        // Idling lets the dialog fragment's transaction commit; the dialog is a child of the page
        // fragment, tagged report_dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment pageFragment = page.getSupportFragmentManager().findFragmentByTag(RestaurantPageActivity.RESTAURANT_TAG);
        DialogFragment dialog = (DialogFragment) pageFragment.getChildFragmentManager().findFragmentByTag("report_dialog");
        TextInputLayout email = dialog.getView().findViewById(R.id.email_input_layout);
        TextInputLayout message = dialog.getView().findViewById(R.id.report_input_layout);
        View send = dialog.getView().findViewById(R.id.send_button);

        // a malformed e-mail and an empty message are refused by the dialog (the stand-in would keep the first)
        email.getEditText().setText("not an e-mail");
        message.getEditText().setText("Wrong restaurant");
        // Each invalid send puts an error on its field and leaves the dialog open; only the third,
        // valid send closes it.
        send.performClick();
        assertEquals(page.getString(R.string.feedback_email_notvalid), email.getError().toString());
        email.getEditText().setText("anna@example.org");
        message.getEditText().setText("");
        send.performClick();
        assertTrue(message.getError() != null);

        message.getEditText().setText("Wrong restaurant");
        send.performClick();
        // The dialog closes once the send has completed, so its removal marks the post as made.
        AppStart.waitFor(() -> !dialog.isAdded());
        assertEquals(page.getString(R.string.poll_thanks), ShadowToast.getTextOfLatestToast());
        Map<String, String> report = server.posted().get(before);
        assertEquals("/api/v1/report_problem", report.get("path"));
        assertEquals("review", report.get("object_type"));
        assertEquals("5101", report.get("object_id"));
        assertEquals("anna@example.org", report.get("email"));
        assertEquals("Wrong restaurant", report.get("message"));

        // a photo from the gallery's report item (which this offline build leaves out of the menu)
        page.findViewById(R.id.first_left_image).performClick();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(page).getNextStartedActivity())
                .setup().get();
        // The report item is passed straight to onOptionsItemSelected as a RoboMenuItem with its
        // id.
        gallery.onOptionsItemSelected(new RoboMenuItem(R.id.menu_report_photo));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment photoDialog = (DialogFragment) gallery.getSupportFragmentManager().findFragmentByTag("report_dialog");
        ((TextInputLayout) photoDialog.getView().findViewById(R.id.report_input_layout)).getEditText().setText("Not this place");
        photoDialog.getView().findViewById(R.id.send_button).performClick();
        AppStart.waitFor(() -> !photoDialog.isAdded());
        // The photo report is the post that follows the review report.
        report = server.posted().get(before + 1);
        assertEquals("photo", report.get("object_type"));
        assertEquals("101", report.get("object_id"));
    }

    /** Picks the file in the dialog's photo picker, as a gallery app hands it back. */
    private static void pickPhoto(RestaurantPageActivity page, DialogFragment dialog, File photo) {
        // The add-photo button starts an activity for a result; that pending request is answered
        // with RESULT_OK and the file's URI as data, as a gallery app would return it.
        dialog.getView().findViewById(R.id.add_photo_btn).performClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void aReviewAndAPhotoAreSentWithWhatTheUserGave() throws Exception {
        MainActivity main = AppStart.startApp();
        BackendServer server = AppStart.server();
        RestaurantPageActivity page = openPage(main, 1).get();
        Fragment pageFragment = page.getSupportFragmentManager().findFragmentByTag(RestaurantPageActivity.RESTAURANT_TAG);
        File photo = new File(page.getCacheDir(), "dish.png");
        // The photo is copied from the server's sample images into the cache directory, and its
        // bytes are kept to compare with the upload.
        Files.copy(Paths.get("stubs/server/images/rest_1_1.png"), photo.toPath());
        byte[] bytes = Files.readAllBytes(photo.toPath());

        // an empty form asks for a rating; a filled one with a photo is sent, and the dialog thanks and closes
        page.findViewById(R.id.add_review_button_top).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment review = (DialogFragment) pageFragment.getChildFragmentManager().findFragmentByTag("review_dialog");
        View form = review.getView();
        // Sending the empty form is refused with a toast asking for a rating.
        form.findViewById(R.id.send_button).performClick();
        assertEquals(page.getString(R.string.review_set_rating), ShadowToast.getTextOfLatestToast());
        ((TextInputLayout) form.findViewById(R.id.name_input_layout)).getEditText().setText("Anna");
        ((TextInputLayout) form.findViewById(R.id.email_input_layout)).getEditText().setText("anna@example.org");
        ((TextView) form.findViewById(R.id.user_review)).setText("Lovely canal view");
        ((RatingBar) form.findViewById(R.id.rating)).setRating(4);
        pickPhoto(page, review, photo);
        form.findViewById(R.id.send_button).performClick();
        AppStart.waitFor(() -> !review.isAdded());
        assertEquals(page.getString(R.string.thanks_for_review), ShadowToast.getTextOfLatestToast());
        // The last post is the review; only_photo "0" marks a full review with text and rating.
        Map<String, String> sent = server.posted().get(server.posted().size() - 1);
        assertEquals("/api/v1/review", sent.get("path"));
        assertEquals(Arrays.asList("1", "Anna", "anna@example.org", "Lovely canal view", "4", "0"), Arrays.asList(sent.get("rid"),
                sent.get("name"), sent.get("email"), sent.get("text"), sent.get("rating"), sent.get("only_photo")));
        // The images field holds the upload's id, and the bytes served back under that id must
        // equal the file's.
        assertArrayEquals(bytes, uploaded(server, sent.get("images")));

        // "Add photo" (where "Download photos" was) sends the photo alone
        pageFragment.getView().findViewById(R.id.download_images).performClick();
        pageFragment.getView().findViewById(R.id.add_photo_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment photos = (DialogFragment) pageFragment.getChildFragmentManager().findFragmentByTag("review_dialog");
        pickPhoto(page, photos, photo);
        photos.getView().findViewById(R.id.send_button).performClick();
        AppStart.waitFor(() -> !photos.isAdded());
        sent = server.posted().get(server.posted().size() - 1);
        // A photo-only post carries the restaurant id, no name and only_photo "1".
        assertEquals(Arrays.asList("1", null, "1"), Arrays.asList(sent.get("rid"), sent.get("name"), sent.get("only_photo")));
        assertArrayEquals(bytes, uploaded(server, sent.get("images")));
    }

    /** The bytes of the photo as the stand-in keeps and serves it. */
    private static byte[] uploaded(BackendServer server, String id) throws Exception {
        // Reads the upload back from the server's /images/uploads/ path; try-with-resources closes
        // the stream.
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/images/uploads/" + id).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void shareHandsNameAndLinkToTheChooserAndASharedListOpensFromItsLink() throws Exception {
        MainActivity main = AppStart.startApp();
        RestaurantPageActivity page = openPage(main, 1).get();
        page.findViewById(R.id.share_button).performClick();
        // The page's share sends a chooser wrapping an ACTION_SEND with the name as subject and
        // the page link as text.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Grachtzicht", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://example.com/restaurant/1", send.getStringExtra(Intent.EXTRA_TEXT));

        // the Popular list with the "$" price: its share hands the list's title and the Branch stand-in's link
        ListActivity list = FiltersTest.openPopularList(main);
        list.findViewById(R.id.filter_button).performClick();
        // The filter screen is started for a result; the test builds it from that request, applies
        // the "$" price and feeds its result code and intent back to the list by hand.
        Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
        FiltersActivity filters = Robolectric.buildActivity(FiltersActivity.class, request).setup().visible().get();
        FiltersTest.click(filters.findViewById(R.id.priceFilter), "$");
        filters.findViewById(R.id.applyButton).performClick();
        shadowOf(list).receiveResult(request, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        RecyclerView restaurants = list.findViewById(R.id.restaurant_list);
        // Three rows remain after the price filter.
        AppStart.waitFor(() -> restaurants.getAdapter().getItemCount() == 3);
        List<String> shown = HomeScreenTest.rowTitles(restaurants, R.id.title);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
        // A one-element array lets the lambda store the intent it takes; it keeps taking started
        // intents until one is a chooser.
        Intent[] shared = new Intent[1];
        // (after the filters screen that it started)
        AppStart.waitFor(() -> (shared[0] = shadowOf(list).getNextStartedActivity()) != null
                && Intent.ACTION_CHOOSER.equals(shared[0].getAction()));
        send = shared[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(list.getString(R.string.list_share_title, "Popular"), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The regex removes everything up to the last line break, leaving the link, which sits on
        // the final line.
        String link = send.getStringExtra(Intent.EXTRA_TEXT).replaceAll("(?s).*\n", "");
        assertTrue(link, link.matches("https://127\\.0\\.0\\.1:8443/l/\\d+"));

        // opened from the link, the app shows the same list, place and filter
        StoredData.clearFilterData(main);
        Intent fromLink = AppStart.openFromLink(link);
        assertEquals(ListActivity.class.getName(), fromLink.getComponent().getClassName());
        ListActivity opened = Robolectric.buildActivity(ListActivity.class, fromLink).setup().visible().get();
        RecyclerView reopened = opened.findViewById(R.id.restaurant_list);
        AppStart.waitFor(() -> reopened.getAdapter().getItemCount() == 3);
        assertEquals(shown, HomeScreenTest.rowTitles(reopened, R.id.title));
        assertEquals("Popular", text(opened.getWindow().getDecorView(), R.id.list_title));
        assertEquals("1", text(opened.getWindow().getDecorView(), R.id.filter_count));
        // The reopened list sits at the shared list's coordinates.
        assertEquals(list.getGeo().lat, opened.getGeo().lat, 1e-9);
        assertEquals(list.getGeo().lng, opened.getGeo().lng, 1e-9);

        // a link with no list opens the home screen
        String[] plain = new String[1];
        // A short URL built from an empty object and empty LinkProperties carries no list, so
        // opening it lands on the home screen.
        new BranchUniversalObject().generateShortUrl(list, new LinkProperties(), (url, error) -> plain[0] = url);
        AppStart.waitFor(() -> plain[0] != null);
        assertEquals(MainActivity.class.getName(), AppStart.openFromLink(plain[0]).getComponent().getClassName());
    }

    /**
     * The same scroll-then-wait as HomeScreenTest.row, with a narrower throws clause.
     */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        AppStart.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void articlesComeFromTheBackEndWithTheirRestaurantPanels() throws Exception {
        MainActivity main = AppStart.startApp();
        // the list, paged by the stand-in; a card opens its article
        ArticlesActivity articles = Robolectric.buildActivity(ArticlesActivity.class, new Intent(main, ArticlesActivity.class))
                .setup().visible().get();
        RecyclerView grid = articles.findViewById(R.id.articleRecycler);
        // Four items; the loop below starts at 1 and skips the first item.
        AppStart.waitFor(() -> grid.getAdapter().getItemCount() == 4);
        List<String> titles = new ArrayList<>();
        for (int i = 1; i < 4; i++) {
            titles.add(text(row(grid, i), R.id.title));
        }
        assertEquals(Arrays.asList("Dinner by the canals", "A rijsttafel primer", "Coffee breaks"), titles);
        // Position 2 is the second article card, "A rijsttafel primer".
        row(grid, 2).performClick();
        View article = articles.findViewById(R.id.articleFragment);
        AppStart.waitFor(() -> article.isShown() && text(article, R.id.title).equals("A rijsttafel primer"));
        RecyclerView content = article.findViewById(R.id.articleLayout);
        AppStart.waitFor(() -> texts(content).contains("Indonesisch Eethuis"));

        // its share hands the Branch stand-in's link to the chooser
        articles.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.menu_share));
        // A final copy of articles, which is reassigned below, so the lambda can capture it.
        ArticlesActivity shown = articles;
        Intent[] shared = new Intent[1];
        AppStart.waitFor(() -> (shared[0] = shadowOf(shown).getNextStartedActivity()) != null);
        assertTrue(((Intent) shared[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .matches("(?s).*\\nhttps://127\\.0\\.0\\.1:8443/l/\\d+"));

        // an article opened by id, as the page's article links and the home's tiles do; a panel opens its page
        articles = Robolectric.buildActivity(ArticlesActivity.class,
                new Intent(main, ArticlesActivity.class).putExtra("ARTICLE_ID", 1)).setup().visible().get();
        RecyclerView panels = articles.findViewById(R.id.articleLayout);
        AppStart.waitFor(() -> texts(panels).contains("De Gracht"));
        assertEquals("Dinner by the canals", text(articles.findViewById(R.id.articleFragment), R.id.title));
        // Panels are matched by their texts, and the one naming De Gracht is clicked; the started
        // intent must open restaurant 1's page.
        for (int i = 0; i < panels.getChildCount(); i++) {
            if (texts(panels.getChildAt(i)).contains("De Gracht")) panels.getChildAt(i).performClick();
        }
        Intent page = shadowOf(articles).getNextStartedActivity();
        assertEquals(RestaurantPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(1, page.getIntExtra("RESTAURANT_ID", 0));
    }
}
