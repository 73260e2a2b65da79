/*
 * Shows a restaurant's photos as a thumbnail list and a swipeable pager. In landscape both appear
 * on one screen; in portrait the list opens first and the pager appears full screen on top of it.
 * Callers launch it through the static startActivity methods, which pack the image items, the
 * starting position, the restaurant and the user's review photos into the intent. onCreate reads
 * these back from saved state or the intent and adds the fragments. List selections arrive as
 * EventBus events, and the review dialog callbacks add or remove photos in both the activity's
 * lists and the fragments. Whenever the user's photos change, a NEED_REFRESH result is set so the
 * caller can reload.
 */
package restaurant.guru.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import restaurant.guru.ApplicationExceptionHandler;
import restaurant.guru.R;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.fragment.ImageListFragment;
import restaurant.guru.fragment.ImagePagerFragment;
import restaurant.guru.fragment.ReportDialogFragment;
import restaurant.guru.fragment.ReviewDialogFragment;
import restaurant.guru.protocol.Photo;
import restaurant.guru.protocol.Restaurant;
import restaurant.guru.protocol.RestaurantFull;
import restaurant.guru.protocol.Review;
import restaurant.guru.protocol.ReviewImage;
import restaurant.guru.util.OfflineMode;

public class GalleryActivity extends RegisterableForResultActivity implements ReviewDialogFragment.onReviewSendListener {
    /**
     * Back stack name for the portrait pager entry, so that back pops the pager and shows the list
     * again.
     */
    private final String BACKSTAB_TAG = "BACK";
    private ImageListFragment listFragment;
    private ImagePagerFragment pagerFragment;
    /**
     * Orientation captured once in onCreate; event and back handling use this value, while
     * onSaveInstanceState queries the current orientation.
     */
    private boolean landscape;
    private Toolbar toolbar;
    /**
     * Index into imageItems of the shown image, or -1 when none is chosen and portrait shows the
     * list alone.
     */
    private int currentImage;
    /**
     * Set once the user adds or deletes a review photo, and carried across recreation so the
     * result stays set.
     */
    private boolean reviewImagesChanged;
    private long restaurantId;
    private String restaurantName;
    /**
     * The user's own review photos, handed to the review dialog and replaced on each sent review.
     */
    private ArrayList<ReviewImage> reviewImages = new ArrayList<>();
    private ArrayList<ImageItem> imageItems = new ArrayList<>();

    /**
     * Shortcut that uses the restaurant's own user review and photo array.
     */
    public static void startActivity(Activity context, RestaurantFull restaurant, int currentImage) {
        startActivity(context, restaurant, restaurant.userReview, restaurant.photos, currentImage);
    }

    /**
     * Starts the activity for a result with the gallery request code, so the caller's
     * onActivityResult receives NEED_REFRESH. USER_PHOTOS is put only when a review exists;
     * otherwise onCreate finds no user photos.
     */
    public static void startActivity(Activity context, Restaurant restaurant, Review review, Photo[] allImages, int currentImage) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra("IMAGE_LIST", toImageItems(allImages));
        intent.putExtra("CURRENT_IMAGE", currentImage);
        intent.putExtra("RESTAURANT_ID", restaurant.id);
        intent.putExtra("RESTAURANT_NAME", restaurant.name);
        if (review != null) {
            intent.putExtra("USER_PHOTOS", review.images);
        }
        context.startActivityForResult(intent, context.getResources().getInteger(R.integer.restaurant_gallery_request_code));
    }

    /**
     * Builds list items from photos, skipping any with no 200-wide url; a null array gives an
     * empty list. Each item's name is "image_" plus the photo id, so id 42 gives image_42.
     */
    private static ArrayList<ImageItem> toImageItems(Photo[] photos) {
        ArrayList<ImageItem> items = new ArrayList<>();
        if (photos != null) {
            for (Photo photo : photos) {
                String url = photo.getUrl("w200");
                String urlBig = photo.getUrl("w1000");
                if (!TextUtils.isEmpty(url)) {
                    items.add(new ImageItem(photo.id, url, urlBig, String.format("image_%s", photo.id), photo.description));
                }
            }
        }
        return items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait, so only tablets reach the two-pane landscape layout.
        if (!RestaurantGuide.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationExceptionHandler());
        setContentView(R.layout.activity_gallery);
        EventBus.getDefault().register(this);
        landscape = isLandscape();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getIntent() == null) {
            finish();
            return;
        }
        // Restored state takes precedence over the intent so the flag survives recreation; when
        // set, the result is applied again because the new instance starts without one.
        reviewImagesChanged = savedInstanceState != null ? savedInstanceState.getBoolean("NEED_REFRESH", false) : getIntent().getBooleanExtra("NEED_REFRESH", false);
        if (reviewImagesChanged) {
            setResults();
        }
        restaurantId = getIntent().getIntExtra("RESTAURANT_ID", 0);
        restaurantName = getIntent().getStringExtra("RESTAURANT_NAME");
        // Restored lists and position take precedence over the launch extras, so photos added or
        // deleted since launch are kept.
        ArrayList<ReviewImage> userPhotos = savedInstanceState != null ? savedInstanceState.getParcelableArrayList("USER_PHOTOS") : getIntent().getParcelableArrayListExtra("USER_PHOTOS");
        if (userPhotos != null) {
            reviewImages.addAll(userPhotos);
        }
        getSupportActionBar().setTitle(restaurantName);
        imageItems = savedInstanceState != null ? savedInstanceState.getParcelableArrayList("IMAGE_LIST") : getIntent().getParcelableArrayListExtra("IMAGE_LIST");
        // -1 means no image was picked, which in portrait opens on the list alone.
        currentImage = savedInstanceState != null ? savedInstanceState.getInt("CURRENT_IMAGE", -1) : getIntent().getIntExtra("CURRENT_IMAGE", -1);
        // In landscape both panes are shown, so an image is always selected
        currentImage = landscape & currentImage < 0 ? 0 : currentImage;

        // On first start, portrait shows either the list (currentImage < 0) or the pager pushed on
        // the back stack, and landscape adds both. For example, portrait with CURRENT_IMAGE 3 adds
        // only a full-screen pager at position 3.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (savedInstanceState == null) {
            if (currentImage < 0 || landscape) {
                listFragment = ImageListFragment.newInstance(imageItems, currentImage);
                getSupportFragmentManager().beginTransaction().add(R.id.list_container, listFragment, "LIST_TAG").commit();
            }
            if (landscape || currentImage >= 0) {
                // The third argument requests full-screen mode only in portrait.
                pagerFragment = ImagePagerFragment.newInstance(imageItems, currentImage, !landscape);
                ft.add(R.id.pager_container, pagerFragment, "PAGER_TAG");
                if (!landscape) {
                    // In portrait the pager sits on the back stack, so back returns to the list
                    // underneath.
                    ft.addToBackStack(BACKSTAB_TAG);
                }
            }
        } else {
            // After recreation the fragment manager has already restored fragments by tag, so only
            // missing ones are created; here the list is always ensured, unlike on first start.
            listFragment = (ImageListFragment) getSupportFragmentManager().findFragmentByTag("LIST_TAG");
            pagerFragment = (ImagePagerFragment) getSupportFragmentManager().findFragmentByTag("PAGER_TAG");
            if (listFragment == null) {
                listFragment = ImageListFragment.newInstance(imageItems, currentImage);
                getSupportFragmentManager().beginTransaction().add(R.id.list_container, listFragment, "LIST_TAG").commit();
            }
            if (pagerFragment == null && (landscape || currentImage >= 0)) {
                pagerFragment = ImagePagerFragment.newInstance(imageItems, currentImage, !landscape);
                ft.add(R.id.pager_container, pagerFragment, "PAGER_TAG");
                if (!landscape) {
                    ft.addToBackStack(BACKSTAB_TAG);
                }
            }
        }
        ft.commit();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current lists rather than the launch extras, so edits made in this screen
        // survive recreation.
        outState.putParcelableArrayList("IMAGE_LIST", imageItems);
        outState.putInt("CURRENT_IMAGE", currentImage);
        outState.putParcelableArrayList("USER_PHOTOS", reviewImages);
        outState.putBoolean("NEED_REFRESH", reviewImagesChanged);
        // Sets the pager's full-screen mode to match the orientation the activity is leaving.
        if (pagerFragment != null) {
            pagerFragment.setFullScreen(!isLandscape());
        }
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Runs on the main thread because it touches fragments. In landscape a selection just moves
     * the existing pager. In portrait a new pager replaces the container, using a shared-element
     * transition from the tapped thumbnail, and is pushed on the back stack. An event with no
     * imageView only updates currentImage and the list highlight.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageStateEvent(ImageListFragment.ImageStateEvent event) {
        if (event == null) {
            return;
        }
        if (event.selected) {
            currentImage = event.position;
            if (event.imageView != null) {
                if (landscape) {
                    pagerFragment.setSelected(event.position);
                } else {
                    pagerFragment = ImagePagerFragment.newInstance(imageItems, event.position, true);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.pager_container, pagerFragment, "PAGER_TAG")
                            .addSharedElement(event.imageView, ViewCompat.getTransitionName(event.imageView))
                            .addToBackStack(BACKSTAB_TAG)
                            .commit();
                }
            }
            if (listFragment != null) {
                // The second argument tells the list whether a pager exists.
                listFragment.setSelected(event.position, pagerFragment != null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, or with no list, there is nothing to return to, so the activity closes;
        // otherwise the toolbar and menu are restored before the pager entry is popped.
        if (landscape || listFragment == null) {
            finish();
        } else {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            supportInvalidateOptionsMenu();
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The add and report items appear only when online and while no pager is attached, that
        // is, on the list screen.
        if (!OfflineMode.isInOfflineMode() && (pagerFragment == null || !pagerFragment.isAdded())) {
            getMenuInflater().inflate(R.menu.menu_gallery, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_add_photo:
                ReviewDialogFragment.showDialog(getSupportFragmentManager(), restaurantId, restaurantName, reviewImages);
                return true;
            case R.id.menu_report_photo:
                // With no selection there is nothing to report, so the item is consumed without
                // action.
                if (currentImage < 0) {
                    return true;
                }
                ImageItem image = imageItems.get(currentImage);
                ReportDialogFragment.showDialog(getSupportFragmentManager(), image.id, null);
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void photoDeleted(String idPhoto) {
        Iterator<ReviewImage> iter = reviewImages.iterator();
        while (iter.hasNext()) {
            if (TextUtils.equals(iter.next().id, idPhoto)) {
                iter.remove();
            }
        }
        Iterator<ImageItem> imageIter = imageItems.iterator();
        while (imageIter.hasNext()) {
            if (TextUtils.equals(imageIter.next().id, idPhoto)) {
                imageIter.remove();
            }
        }
        if (listFragment != null) {
            listFragment.deleteItem(idPhoto);
        }
        if (pagerFragment != null) {
            pagerFragment.deleteItem(idPhoto);
        }
        reviewImagesChanged = true;
        setResults();
    }

    @Override
    public void reviewSend(Photo[] images) {
        reviewImages.clear();
        for (Photo image : images) {
            reviewImages.add(new ReviewImage(image.id, image.getUrl("w200")));
        }
        List<ImageItem> newItems = toImageItems(images);
        // Skip images that are already shown
        Iterator<ImageItem> iter = newItems.iterator();
        while (iter.hasNext()) {
            ImageItem item = iter.next();
            for (ImageItem image : imageItems) {
                if (TextUtils.equals(item.id, image.id)) {
                    iter.remove();
                    break;
                }
            }
        }
        imageItems.addAll(newItems);
        if (listFragment != null) {
            listFragment.addImages(newItems);
        }
        if (pagerFragment != null) {
            pagerFragment.addImages(newItems);
        }
        reviewImagesChanged = true;
        setResults();
    }

    /**
     * Sends the change flag back to the caller; RESULT_OK is used whether or not anything changed.
     */
    private void setResults() {
        Intent intent = new Intent();
        intent.putExtra("NEED_REFRESH", reviewImagesChanged);
        setResult(RESULT_OK, intent);
    }

    /**
     * Parcelable value for one photo, passed through intents, saved state and the fragments.
     */
    public static class ImageItem implements Parcelable {

        public static final Parcelable.Creator<ImageItem> CREATOR = new Parcelable.Creator<ImageItem>() {
            public ImageItem createFromParcel(Parcel source) {
                return new ImageItem(source);
            }

            public ImageItem[] newArray(int size) {
                return new ImageItem[size];
            }
        };
        public final String id;
        public final String previewUrl;
        public final String fullUrl;
        public final String name;
        public final String description;

        ImageItem(String id, String previewUrl, String fullUrl, String name, String description) {
            this.id = id;
            this.previewUrl = previewUrl;
            this.fullUrl = fullUrl;
            this.name = name;
            this.description = description;
        }

        /**
         * Reads fields in the same order writeToParcel writes them; changing one order without the
         * other would mix up the fields.
         */
        ImageItem(Parcel in) {
            this.id = in.readString();
            this.previewUrl = in.readString();
            this.fullUrl = in.readString();
            this.name = in.readString();
            this.description = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.previewUrl);
            dest.writeString(this.fullUrl);
            dest.writeString(this.name);
            dest.writeString(this.description);
        }
    }

}
