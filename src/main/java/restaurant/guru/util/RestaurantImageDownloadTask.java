/*
 * Downloads the photos of one restaurant recorded in the offline Realm database into a cache
 * folder on external storage, then stores the local paths back in the database. doInBackground
 * loads the RestaurantImage for the given id and detaches a copy. For each photo that still points
 * at a remote URL, it blocks on two Glide loads, original size first and then small. A
 * BitmapRequestListener for each load writes a PNG, updates the detached Image and publishes
 * progress. After the loop the photo list is written back in one transaction, and the TaskListener
 * receives progress and a final boolean on the UI thread.
 */
package restaurant.guru.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import restaurant.guru.ORM.DatabaseConfiguration;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.offlineDB.Image;
import restaurant.guru.offlineDB.RestaurantImage;

public class RestaurantImageDownloadTask extends AsyncTask<Long, DownloadInfo, Boolean> {

    public static final String TAG = "download";

    /**
     * Set from the photo count before the loop and reported as the total in every progress update.
     */
    private int totalUrls;
    /**
     * Goes up once for each skipped photo and once for each original-size load, so a photo's small
     * load doesn't count it twice; e.g. 3 photos with the first already local give 1, 2, 3.
     */
    private int downloadedUrls = 0;
    /**
     * Written from the listener callbacks when a file can't be saved and read after the loop;
     * volatile so that final read sees the write.
     */
    private volatile boolean writeFailed = false;

    private final TaskListener listener;

    public RestaurantImageDownloadTask(TaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onProgressUpdate(DownloadInfo... downloadInfos) {
        super.onProgressUpdate(downloadInfos);

        if (listener != null) {
            // Only the first DownloadInfo is forwarded; a null array sends null.
            listener.OnTaskProgress(TAG,
                    (downloadInfos != null) ? downloadInfos[0] : null);
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (listener != null) {
            listener.OnTaskComplete(TAG, result);
        }
    }

    @Override
    protected Boolean doInBackground(Long... params) {
        // With both Glide caches bypassed, each bitmap is fetched afresh, and the only copy kept
        // is the file the listener writes.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);

        // try-with-resources closes the Realm instance on every path, including the return inside
        // the catch.
        try (Realm realm = Realm.getInstance(DatabaseConfiguration.offline())) {

            // With no argument the id is null and the query looks for a null restaurantId.
            Long restaurantId = (params != null && params.length > 0) ? params[0] : null;
            RestaurantImage ri = realm.where(RestaurantImage.class)
                    .equalTo("restaurantId", restaurantId)
                    .findFirst();

            // The detached copy lets the listeners change uri and originalUri outside a write
            // transaction; those changes reach the database only through copyToRealmOrUpdate
            // below.
            RestaurantImage restaurantImage = (ri != null) ? realm.copyFromRealm(ri) : null;
            if (restaurantImage != null && restaurantImage.photos != null) {
                totalUrls = restaurantImage.photos.size();

                for (Image image : restaurantImage.photos) {
                    // A photo is fetched only when its url is non-empty, starts with "http" and no
                    // file exists at its uri; any other photo counts as done at once.
                    if (!TextUtils.isEmpty(image.url) && image.url.startsWith("http") &&
                        !new File(image.uri).exists()) {

                        // Each get() blocks until the bitmap has been loaded and handled by the listener
                        FutureTarget<Bitmap> futureOriginal = GlideApp.with(RestaurantGuide.getContext())
                                .applyDefaultRequestOptions(requestOptions)
                                .asBitmap()
                                .load(image.originalUrl)
                                .addListener(new BitmapRequestListener(image, true))
                                .submit();
                        // If a load fails, get() throws, and the catch returns false before
                        // anything is written back.
                        futureOriginal.get();

                        // The small image is named from image.uri, which the original's listener
                        // leaves alone because it only sets originalUri.
                        FutureTarget<Bitmap> futureSmall = GlideApp.with(RestaurantGuide.getContext())
                                .applyDefaultRequestOptions(requestOptions)
                                .asBitmap()
                                .load(image.url)
                                .addListener(new BitmapRequestListener(image, false))
                                .submit();
                        futureSmall.get();
                    }
                    else {
                        downloadedUrls++;
                        publishProgress(new DownloadInfo(totalUrls, downloadedUrls, 0, 0f));
                    }
                }

                // Every photo of the copy is written in one transaction, whether its paths changed
                // or not.
                realm.executeTransaction(transactionRealm -> {
                    transactionRealm.copyToRealmOrUpdate(restaurantImage.photos);
                });
            }
        }
        catch (Exception e) {
            return false;
        }

        // Reaching here means every load finished; the result is false only when a PNG could not
        // be written.
        return !writeFailed;
    }

    /**
     * True when a RestaurantImage for the id has photos whose uri and originalUri begin with
     * "http"; any Realm error gives false.
     */
    public static boolean hasImagesToDownload(long restaurantId) {
        try (Realm realm = Realm.getInstance(DatabaseConfiguration.offline())) {
            return (realm.where(RestaurantImage.class)
                    .equalTo("restaurantId", restaurantId)
                    .beginsWith("photos.uri", "http")
                    .beginsWith("photos.originalUri", "http")
                    .count() > 0);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Inner class so it can update the task's counters and writeFailed and call publishProgress.
     * Each instance serves one load, bound to one Image and to whether that load is the original
     * size.
     */
    class BitmapRequestListener implements RequestListener<Bitmap> {

        final Image image;
        final File imageDir;
        final boolean isOriginal;

        BitmapRequestListener(Image image, boolean isOriginal) {
            this.image = image;
            this.isOriginal = isOriginal;
            // Resolving the folder here creates it before the bitmap arrives.
            this.imageDir = getDownloadedImagesDir();
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            // Passing a null bitmap makes a failed load advance the counter and publish progress
            // just as a successful one does.
            return onResourceReady(null, model, target,
                    null, isFirstResource);
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            if (isOriginal) {
                downloadedUrls++;
            }

            int idx = image.uri.lastIndexOf('/');
            String originalName = image.uri.substring(idx + 1);
            // Example: a uri ending in "/abc.jpg" gives "/abc.jpg" for the small image and
            // "/original_abc.jpg" for the original, both in the cache folder.
            String fileName = "/" + (isOriginal ? "original_" : "") + originalName;

            // A failed load arrives here without a bitmap; only the progress is reported then
            if (resource != null) {
                try (FileOutputStream fos = new FileOutputStream(imageDir + fileName)) {
                    // PNG is lossless, so Android ignores the quality argument of 100.
                    resource.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    if (isOriginal) {
                        // The Image is pointed at the local file only after the write succeeds.
                        image.originalUri = imageDir + fileName;
                    } else {
                        image.uri = imageDir + fileName;
                    }
                } catch (IOException e) {
                    // The image keeps its remote URL and the task reports failure
                    writeFailed = true;
                }
            }

            publishProgress(new DownloadInfo(totalUrls, downloadedUrls, 0, 0f));
            // Returning false lets Glide go on to notify the target, which completes the future
            // that get() waits on.
            return false;
        }

    }

    /**
     * Returns the "images" folder under the app's external cache directory. mkdir makes only the
     * last level, so the cache directory itself must already exist.
     */
    public static File getDownloadedImagesDir() {
        File imageDir = new File(RestaurantGuide.getContext().getExternalCacheDir() + "/images");
        if (!imageDir.exists()) {
            imageDir.mkdir();
        }
        return imageDir;
    }

}
