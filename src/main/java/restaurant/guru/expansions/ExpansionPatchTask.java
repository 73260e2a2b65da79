/*
 * Merges restaurant data from the patch expansion into the Realm database stored as main.db in the
 * app's files folder. It reads /data/places.json from the expansion zip and turns each parsed
 * restaurant into a Restaurant object. It then writes them, together with the meal, feature and
 * collection filters, in one Realm transaction. The result reaches the listener under the tag
 * "patch".
 */
package restaurant.guru.expansions;

import android.os.AsyncTask;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.zipfile.APKExpansionSupport;
import com.google.android.vending.expansion.zipfile.ZipResourceFile;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

import restaurant.guru.RestaurantGuide;
import restaurant.guru.offlineDB.Collection;
import restaurant.guru.offlineDB.Meal;
import restaurant.guru.offlineDB.Restaurant;
import restaurant.guru.protocol.OfflineRestaurant;
import restaurant.guru.protocol.OfflineRestaurantsListResponse;
import restaurant.guru.util.TaskListener;

public class ExpansionPatchTask extends AsyncTask<Void, DownloadProgressInfo, Boolean> {

    public static final String TAG = "patch";

    private final TaskListener listener;

    public static final String PLACES_PATH = "/data/places.json";

    public ExpansionPatchTask(TaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (listener != null) {
            listener.OnTaskComplete(TAG, result != null && result);
        }
    }

    @Override
    protected void onProgressUpdate(DownloadProgressInfo... values) {
        super.onProgressUpdate(values);

        if (listener != null) {
            // No progress detail is forwarded, only the tag.
            listener.OnTaskProgress(TAG, null);
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // The patch source's length is its expected file size. Zero or less means no patch is
        // declared, and the task reports success without opening Realm.
        if (Expansions.patch.length <= 0) {
            return true;
        }

        Gson gson = new Gson();

        Realm.init(RestaurantGuide.getContext());
        // This is the same main.db that DatabaseExtractTask copies, so this task must run after
        // extraction. If Realm creates the file first, extraction finds it and skips the copy.
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder()
                .directory(RestaurantGuide.getContext().getFilesDir())
                .name("main.db")
                .build());

        try {
            ZipResourceFile zipResourceFile = APKExpansionSupport.getAPKExpansionZipFile(
                    RestaurantGuide.getContext(),
                    -1,
                    Expansions.patch.version
            );

            Set<Restaurant> restaurants = new HashSet<>();

            // A null descriptor means the zip has no places.json, and the database is left
            // unchanged.
            if (zipResourceFile.getAssetFileDescriptor(PLACES_PATH) != null) {
                OfflineRestaurantsListResponse offlineRestaurantsListResponse;
                try (DataInputStream dataInputStream = new DataInputStream(zipResourceFile.getInputStream(PLACES_PATH))) {
                    offlineRestaurantsListResponse = gson.fromJson(new JsonReader(new InputStreamReader(dataInputStream)), OfflineRestaurantsListResponse.class);
                }
                OfflineRestaurant[] offlineRestaurants = offlineRestaurantsListResponse.restaurants;

                for (OfflineRestaurant offlineRestaurant : offlineRestaurants) {
                    restaurants.add(Restaurant.createFromProtocol(offlineRestaurant, null));
                }

                // An empty list skips the transaction, so the filters are not written either.
                if (!restaurants.isEmpty()) {
                    realm.executeTransaction(realm1 -> {
                        // copyToRealmOrUpdate inserts new rows and overwrites rows with the same
                        // primary key. The transaction is rolled back as a whole if any step
                        // throws.
                        realm1.copyToRealmOrUpdate(restaurants);

                        if (offlineRestaurantsListResponse.filters != null) {
                            realm1.copyToRealmOrUpdate(Meal.createFromProtocol(offlineRestaurantsListResponse.filters.meals));
                            realm1.copyToRealmOrUpdate(Meal.createFromProtocol(offlineRestaurantsListResponse.filters.features));
                            realm1.copyToRealmOrUpdate(Collection.createFromProtocol(offlineRestaurantsListResponse.filters.collections));
                        }
                    });
                }
            }
        } catch (IOException e) {
            // The Realm instance is closed on both the failure path and the success path.
            realm.close();
            return false;
        }

        realm.close();

        return true;
    }
}
